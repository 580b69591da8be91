package hr.lanreren.listener;

/**
 * Responds to clicks on the crown logo.
 */
public interface OnCrownClickListener {

    /**
     * Carries no view or position, only the fact of the click.
     */
    void onCrownClicked();

}
