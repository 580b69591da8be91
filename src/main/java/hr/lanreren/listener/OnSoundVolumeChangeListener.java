package hr.lanreren.listener;

/**
 * Notified when the sound volume setting changes.
 */
public interface OnSoundVolumeChangeListener {

    /**
     * The new volume arrives as a float whose range the caller defines.
     */
    void volumeChanged(float volume);

}
