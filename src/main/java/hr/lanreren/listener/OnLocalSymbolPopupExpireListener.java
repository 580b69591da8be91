package hr.lanreren.listener;

/**
 * Notified when the local symbol pop up expires.
 */
public interface OnLocalSymbolPopupExpireListener {

    /**
     * Takes no arguments, so implementers cannot tell which popup expired.
     */
    void onPopupExpire();

}
