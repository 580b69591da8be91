package hr.lanreren.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * Binds the rows and keys of a layout file to the row colors and key elements of a theme.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class LayoutMapping {

    public List<RowMapping> rowMaps;

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
    public static class RowMapping {
        public int layoutRowId;
        public int rowBackgroundColorId;
        public List<KeyMapping> characterMaps;
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
    public static class KeyMapping {
        public int layoutCharacterId;
        public int keyElementId;
    }
}
