package hr.lanreren.listener;

/**
 * Notified once a long press ends, with the count of repeats.
 */
public interface OnLongPressListener {

    /**
     * @param repeat the actual number of times the longClick was executed.
     */
    void afterLongPress(int repeat);

}
