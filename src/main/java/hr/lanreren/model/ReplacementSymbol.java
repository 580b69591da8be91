/*
 * One text replacement entry, serialized by LoganSquare through its non-private fields.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class ReplacementSymbol {
    public String current;
    public String replacment;
    public String last;
    public float time;
}
