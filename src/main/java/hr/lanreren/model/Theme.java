/*
 * Plain data holder for a theme and its nested element types, which the LoganSquare mapper for
 * each class fills and writes. The JsonObject annotation with NONPRIVATE_FIELDS_AND_ACCESSORS
 * makes the non-private fields part of the JSON mapping, and each JSON key equals its field name.
 */
package hr.lanreren.model;

import android.graphics.Typeface;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import hr.lanreren.enums.KeyboardType;
import hr.lanreren.enums.LayoutType;

import java.util.List;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class Theme {

    /**
     * Primitive fields default to 0, 0.0 or false when the JSON lacks them; object fields default
     * to null.
     */
    public int id;
    public String name;
    public String productId;
    public String price;
    public boolean hasLandingPage;
    public String screenName;
    /**
     * Each list is null when its key is missing or its value is not an array, so users must check
     * for null as well as for empty.
     */
    public List<Keyboard> keyboards;
    public List<RowElement> rowElements;
    public List<KeyElement> keyElements;
    public List<CrownElement> crownLinks;
    public String logoImage;
    public float logoHeightRatio;
    public String backgroundImageName;
    public String landingPageImageName;
    public String settingsButtonFilterColor;
    public String localCharBackgroundColor;
    public List<String> clickImages;
    public String predictionBackgroundColor;
    public String traceColor;
    public List<String> shiftButtonNames;
    public List<String> bottomButtonNames;
    public List<SpecialGestureAnimation> specialGestureAnimations;

    /**
     * The nested classes are static and have an implicit no-argument constructor, which the
     * mappers call with new before filling the fields.
     */
    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
    public static class Keyboard {
        public KeyboardType keyboardType;
        public List<LayoutType> layoutTypes;
        public List<String> locales;
        public List<String> dictionaries;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
    public static class RowElement {
        public int id;
        public String color;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
    public static class SpecialGestureAnimation {
        public int gestureId;
        public String resourceName;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
    public static class CrownElement {
        public String url;
        /**
         * Mapped through a TypeConverter for Typeface rather than as plain text.
         */
        public Typeface fontTypeface;
        public String fontName;
        public String image;
        public String text;
        public String textColor;
        public String backgroundColor;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
    public static class KeyElement {
        public int id;
        public String strokeColor;
        public float strokeWidth;
        public String keyColor;
        public String shadowColor;
        /**
         * May contain null entries after parsing a JSON null element.
         */
        public List<Integer> shadowOffset;
        public boolean isInnerShadow;
        public String fontName;
        public String fontNameBold;
        public float fontRatio;
        public String backgroundImageName;
    }
}
