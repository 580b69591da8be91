package hr.lanreren.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * An entry of dictionaries/dictionaries.json. The word list is loaded separately from
 * dictionary_<code>.json.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class Dictionary {

    public String code;
    public String name;
    public List<String> wordList;

}
