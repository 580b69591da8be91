package hr.lanreren.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the emoji grid. Its emoji are kept as one comma separated string.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class EmojiSection {

    public String name;
    public String emojiCsv;

    /**
     * Empty entries are dropped, so a trailing comma adds nothing.
     */
    public List<String> emojiCsvToList() {
        List<String> emojiList = new ArrayList<>();
        if (emojiCsv != null) {
            for (String emoji : emojiCsv.split(",")) {
                emoji = emoji.trim();
                if (!emoji.isEmpty()) {
                    emojiList.add(emoji);
                }
            }
        }
        return emojiList;
    }

}
