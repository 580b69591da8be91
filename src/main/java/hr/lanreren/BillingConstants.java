/*
 * Holds billing identifiers as static string constants: a license key and merchant ID for live
 * purchases, the four reserved Google Play static test product IDs for purchase testing, and test
 * key and merchant ID fields set to null.
 */
package hr.lanreren;

public class BillingConstants {

    // angrybirds flavor specific constants
    public static final String LICENSE_KEY="YOUR_LICENSE_KEY";

    public static final String MERCHANT_ID="YOUR_MERCHANT_ID";

    // static test product ids for purchase testing
    public static final String TEST_PRODUCT_ID_PURCHASED="android.test.purchased";
    public static final String TEST_PRODUCT_ID_CANCELED="android.test.canceled";
    public static final String TEST_PRODUCT_ID_REFUNDED="android.test.refunded";
    public static final String TEST_PRODUCT_ID_ITEM_UNAVAILABLE="android.test.item_unavailable";

    public static final String TEST_MERCHANT_ID= null;
    public static final String TEST_LICENSE_KEY =null;


}
