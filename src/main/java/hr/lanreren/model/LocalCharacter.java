/*
 * Data for one character; equals and hashCode depend only on its upper and lower strings.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import hr.lanreren.enums.SwipeDirection;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class LocalCharacter {
    public String upper;
    public String lower;
    public String previousCharacter;
    public int frameIndex;
    public boolean showInstruction;
    public SwipeDirection swipeDirection;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalCharacter that = (LocalCharacter) o;

        // Two instances with the same upper and lower are equal regardless of their other fields;
        // this.upper and this.lower must be non-null.
        return upper.equals(that.upper) && lower.equals(that.lower);
    }

    @Override
    public int hashCode() {
        // For upper "A" and lower "a" the result is 31*65+97 = 2112.
        int result = upper.hashCode();
        result = 31 * result + lower.hashCode();
        return result;
    }
}
