package hr.lanreren.listener;

/**
 * Message the app from the keyboard that the capitalization was changed.
 */
public interface OnCapitalizationChangeListener {

    /**
     * The capitalization state arrives as a raw int whose values the caller defines.
     */
    void onCapitalizationChange(int capitalization);

}
