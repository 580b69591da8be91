package hr.lanreren.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Only non-private fields are mapped; both fields here are public.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class Glyph {

    /**
     * The string character name.
     */
    public String character;

    /**
     * The file name.
     */
    public String filename;

}
