/*
 * Carries an int event code, one of four constants, and has a shared prebuilt instance for each
 * code, so senders can reuse these instead of building new events.
 */
package hr.lanreren.adapter;

public class ReloadEvent {

    public static final int RELOAD = 0;
    public static final int SWITCH_NEXT_KEYBOARD = 1;
    public static final int SWITCH_PREVIOUS_KEYBOARD = 2;
    public static final int UPDATE_KEYBOARD_ADAPTERS = 3;

    public static final ReloadEvent NEXT_KEYBOARD_EVENT = new ReloadEvent(SWITCH_NEXT_KEYBOARD);
    public static final ReloadEvent PREVIOUS_KEYBOARD_EVENT = new ReloadEvent(SWITCH_PREVIOUS_KEYBOARD);
    public static final ReloadEvent RELOAD_KEYBOARD_EVENT = new ReloadEvent(RELOAD);
    public static final ReloadEvent UPDATE_KEYBOARD_ADAPTERS_EVENT = new ReloadEvent(UPDATE_KEYBOARD_ADAPTERS);

    /**
     * Holds one of the four codes above, for example SWITCH_NEXT_KEYBOARD (1) for
     * NEXT_KEYBOARD_EVENT.
     */
    public int eventId;

    public ReloadEvent(int eventId) {
        this.eventId = eventId;
    }
}
