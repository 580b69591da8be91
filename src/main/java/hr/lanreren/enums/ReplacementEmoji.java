/*
 * Pairs three emoji with a replacement emoji and an int sdkVersion, all read back through plain
 * getters.
 */
package hr.lanreren.enums;

public enum ReplacementEmoji {

    ANGEL("\uD83D\uDE07", "\uD83D\uDC7C", 18),
    DEVIL("\uD83D\uDE08", "\uD83D\uDC7F", 18),
    SUNGLASSES("\uD83D\uDE0E", "\uD83D\uDC53", 18);

    private String emoji;
    /**
     * Set to 18 for all three constants and returned unchanged by getSdkVersion.
     */
    private int sdkVersion;
    private String replacementEmoji;

    ReplacementEmoji(String emoji, String replacementEmoji, int sdkVersion) {
        this.emoji = emoji;
        this.sdkVersion = sdkVersion;
        this.replacementEmoji = replacementEmoji;
    }

    public String getEmoji() {
        return emoji;
    }

    public String getReplacementEmoji() {
        return replacementEmoji;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

}
