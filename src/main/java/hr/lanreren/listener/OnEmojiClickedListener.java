package hr.lanreren.listener;

/**
 * Receives the clicked emoji's symbol text together with its category name.
 */
public interface OnEmojiClickedListener {

    void onEmojiSymbolClicked(String symbol,
                              String category);

}
