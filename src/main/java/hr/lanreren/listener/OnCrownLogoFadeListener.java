package hr.lanreren.listener;

/**
 * Notified when the crown logo fade animation ends.
 */
public interface OnCrownLogoFadeListener {

    void onFadeEnd();

}
