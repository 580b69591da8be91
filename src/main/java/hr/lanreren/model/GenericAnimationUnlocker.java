package hr.lanreren.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import hr.lanreren.enums.SwipeActionType;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps all unlock state in the default shared preferences. Unlocks follow the order of
 * SWIPE_ACTION_TYPES.
 */
public class GenericAnimationUnlocker implements AnimationUnlocker {
    /**
     * Public, so other code can read the same gesture count key.
     */
    public static final String TOTAL_GESTURE_COUNT = "total_gesture_count";
    private static final String NEW_UNLOCKED_ANIMATION = "new_unlocked_animation";
    private static final String UNLOCKED = "unlocked_set";
    private static final String LAST_UNLOCKED_ANIMATION = "last_unlocked_animation";
    private final SharedPreferences mPreferences;

    public GenericAnimationUnlocker(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * @param swipeActionType
     *          the animation type to check
     * @return true or false on whether that animation can be performed
     */
    @Override
    public boolean canPerformAnimation(SwipeActionType swipeActionType) {
        // SMILE is always allowed, even when it was never stored.
        return swipeActionType == SwipeActionType.SMILE || isStored(swipeActionType);
    }

    @Override
    public boolean incrementGesturesPerformedCount() {
        // getInt already sees earlier apply() writes, because apply updates the in-memory values
        // at once. Stored 4 gives 5, and 5 is the count checked.
        int totalCount = mPreferences.getInt(TOTAL_GESTURE_COUNT, 0) + 1;
        mPreferences.edit().putInt(TOTAL_GESTURE_COUNT, totalCount).apply();

        return shouldShowCongratulation(totalCount);
    }

    @Override
    public SwipeActionType getNewUnlockedAnimation() {
        // Holds -1 when nothing is pending, as clearUnlockerData writes.
        return SwipeActionType.getById(mPreferences.getInt(NEW_UNLOCKED_ANIMATION, -1));
    }

    @Override
    public void setNewUnlockedAnimation() {
        SwipeActionType swipeActionType = getNextAnimation();
        mPreferences.edit().putInt(NEW_UNLOCKED_ANIMATION, swipeActionType.id()).apply();
    }

    /**
     *
     * @return the next swipe action type we will show to the user as a reward
     */
    private SwipeActionType getNextAnimation() {
        // -1 means nothing was unlocked yet, so the first list entry comes next. If the last
        // unlocked is at index 2, index 3 comes next. After the final entry, or for an id not in
        // the list, the result is UNKNOWN.
        int lastAnimationId = mPreferences.getInt(LAST_UNLOCKED_ANIMATION, -1);
        SwipeActionType toShow;
        if (lastAnimationId != -1) {
            SwipeActionType lastUnlockedAnimation = SwipeActionType.getById(lastAnimationId);
            int currentAnimation = SwipeActionType.SWIPE_ACTION_TYPES.indexOf(lastUnlockedAnimation);
            if (currentAnimation != -1) {
                toShow = (currentAnimation + 1 <= SwipeActionType.SWIPE_ACTION_TYPES.size() -1) ?
                        SwipeActionType.SWIPE_ACTION_TYPES.get(currentAnimation + 1) : SwipeActionType.UNKNOWN;
            } else {
                toShow = SwipeActionType.UNKNOWN;
            }
        } else {
            toShow = SwipeActionType.SWIPE_ACTION_TYPES.get(0);
        }

        return toShow;
    }

    /**
     * Stores the last unlocked animation so the next animation to show can be calculated.
     */
    private void saveLastAnimation(SwipeActionType swipeActionType) {
        mPreferences.edit().putInt(LAST_UNLOCKED_ANIMATION, swipeActionType.id()).apply();
    }

    @Override
    public void clearUnlockerData() {
        // The unlocked set and the last unlocked animation stay, so progress goes on from where it
        // was.
        mPreferences.edit().remove(TOTAL_GESTURE_COUNT).apply();
        mPreferences.edit().putInt(NEW_UNLOCKED_ANIMATION, -1).apply();
    }

    /**
     * @return whether the animation supplied is already unlocked
     */
    @Override
    public boolean isStored(SwipeActionType swipeActionType) {
        Set<String> unlockedSet = mPreferences.getStringSet(GenericAnimationUnlocker.UNLOCKED, new HashSet<String>());
        // Entries are enum names, so renaming a constant drops its unlock.
        return unlockedSet.contains(swipeActionType.name());
    }

    @Override
    public void storeUnlockedAnimation(SwipeActionType swipeActionType) {
        // copy, since the set returned by the preferences must not be modified
        Set<String> unlockedSet = new HashSet<String>(mPreferences.getStringSet(UNLOCKED, new HashSet<String>()));
        if (!unlockedSet.contains(swipeActionType.name())) {
            unlockedSet.add(swipeActionType.name());
            mPreferences.edit().putStringSet(GenericAnimationUnlocker.UNLOCKED, unlockedSet).apply();
        }
        // Runs even when the animation was already stored, so the next animation follows from this
        // call.
        saveLastAnimation(swipeActionType);
    }

    /**
     * @param currentGesturesCount
     *          the total gesture count from the persistable storage
     * @return true or false whether to show unlocked congratulations for this animation
     */
    private boolean shouldShowCongratulation(int currentGesturesCount) {
        SwipeActionType nextAnimation = getNextAnimation();
        // The count must match exactly. A count already past the threshold never shows the
        // congratulation. UNKNOWN never does, once the list is used up.
        return currentGesturesCount == nextAnimation.requiredGestureCount() && nextAnimation != SwipeActionType.UNKNOWN;
    }
}
