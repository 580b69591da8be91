package hr.lanreren.listener;

/**
 * Receives the clicked emoji's symbol text together with its glyph image name, which may be null.
 */
public interface OnEmojiClickedListener {

    void onEmojiSymbolClicked(String symbol,
                              String glyphImage);

}
