/*
 * Simple holder for a price, state, title and boxed image resource id, which may be null, all set
 * in one step by the constructor.
 */
package hr.lanreren.model;

public class SkinTestData {

    public String price;
    public String state;
    public String title;

    public Integer imageResourceId;

    public SkinTestData(String price, String state, String title, Integer imageResourceId) {
        this.price = price;
        this.state = state;
        this.title = title;
        this.imageResourceId = imageResourceId;
    }
}
