/*
 * Plain data for one keyboard layout: its LayoutType and ordered KeyboardRow list, exposed as
 * public fields for JSON mapping.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import hr.lanreren.enums.LayoutType;

import java.util.List;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class KeyboardLayout {

    public LayoutType type;

    public List<KeyboardRow> rows;

}
