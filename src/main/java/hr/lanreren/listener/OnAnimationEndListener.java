package hr.lanreren.listener;

/**
 * Gets triggered when the animation finishes.
 */
public interface OnAnimationEndListener {

    /**
     * Takes no arguments, so implementers cannot tell which animation ended.
     */
    void onAnimationEnd();

}
