/*
 * Swipe actions identified by unique int ids; getById and name map an id back to a constant or its
 * name and fall back to UNKNOWN. Some constants also carry a required gesture count and a raw
 * resource id for an unlocking GIF.
 */
package hr.lanreren.enums;

import hr.lanreren.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum SwipeActionType {

    DELETE_LETTER(6), DELETE_WORD(7), DELETE_SENTENCE(8, 1000, R.raw.unlocking_erase), APOSTROPHE(24), UNDERSCORE(26), MINUS(27),
    SLASH(28), BACKSLASH(29), VERTICAL_BAR(30), LEFT_KEYBOARD(32),
    RIGHT_KEYBOARD(33), CHANGE_KEYBOARD_PREV(34), CHANGE_KEYBOARD_NEXT(35), SMILE(36),
    ANGEL(37, 1000, R.raw.unlocking_angel), ERASE(38, 1000, R.raw.unlocking_erase),
    HEART(39, 1000, R.raw.unlocking_heart), KISS(40, 1000, R.raw.unlocking_kiss),
    THUMP_UP(41, 1000, R.raw.unlocking_like), SUNGLASSES(42, 1000, R.raw.unlocking_sunglasses),
    TEAR(43, 500, R.raw.unlocking_tear), SAD(44, 250, R.raw.unlocking_sad), WINK(45, 100, R.raw.unlocking_wink),
    DEVIL(46), UNLOCKER(47), SOME_CHARACTER(500),

    UNKNOWN(666);

    /**
     * Holds every constant that has a gesture count except DELETE_SENTENCE, in ascending order of
     * that count: WINK 100, SAD 250, TEAR 500, then the six at 1000.
     */
    public static List<SwipeActionType> SWIPE_ACTION_TYPES = new ArrayList<>(Arrays.asList(SwipeActionType.WINK, SwipeActionType.SAD, SwipeActionType.TEAR,
            SwipeActionType.HEART, SwipeActionType.KISS, SwipeActionType.SUNGLASSES, SwipeActionType.ANGEL, SwipeActionType.THUMP_UP,
            SwipeActionType.ERASE));

    private int id;
    /**
     * Both stay -1 for constants built with the one-argument constructor, such as SMILE.
     */
    private int gestureCount = -1;
    private int unlockingGifId = -1;

    SwipeActionType(int id) {
        this.id = id;
    }

    SwipeActionType(int id, int requiredGesture, int unlockingGif) {
        this.id = id;
        this.gestureCount = requiredGesture;
        this.unlockingGifId = unlockingGif;
    }

    public int id() {
        return id;
    }

    /**
     * Scans all values linearly; since ids are unique, at most one matches. For example, 45 gives
     * "WINK", while 5 gives "UNKNOWN".
     */
    public static String name(int id) {
        for (SwipeActionType swipeActionType : SwipeActionType.values()) {
            if (swipeActionType.id == id) {
                return swipeActionType.name();
            }
        }
        return SwipeActionType.UNKNOWN.name();
    }


    public static SwipeActionType getById(int id) {
        for (SwipeActionType swipeActionType : SwipeActionType.values()) {
            if (swipeActionType.id == id) {
                return swipeActionType;
            }
        }
        return UNKNOWN;
    }

    public int requiredGestureCount() {
        return gestureCount;
    }

    public int getUnlockingGifId() {
        return unlockingGifId;
    }
}
