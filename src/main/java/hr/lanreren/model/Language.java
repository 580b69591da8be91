package hr.lanreren.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A language of localization/languages.json. Sorted by name for the language dialog.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class Language implements Comparable<Language> {

    public String code;
    public String name;
    public boolean uppercaseAfterNumberAndDot;

    @Override
    public int compareTo(Language other) {
        return name.compareToIgnoreCase(other.name);
    }

}
