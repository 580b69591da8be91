/*
 * An ITimeAnimationUnlocker that allows animation at any time, keeps no timestamp and stores
 * nothing; NOOP is a shared instance ready to use.
 */
package hr.lanreren.model;

import hr.lanreren.enums.SwipeActionType;

public class NoopTimeAnimationUnlocker implements ITimeAnimationUnlocker {

    public static final ITimeAnimationUnlocker NOOP = new NoopTimeAnimationUnlocker();

    @Override
    public boolean canPerformAnimation() {
        return true;
    }

    @Override
    public boolean incrementGesturesPerformedCount() {
        // Always true here, while NoopAnimationUnlocker returns false for the same call.
        return true;
    }

    @Override
    public SwipeActionType getNewUnlockedAnimation() {
        // Always null, so no animation type is ever reported.
        return null;
    }

    @Override
    public void setNewUnlockedAnimation() {
    }

    @Override
    public void clearUnlockerData() {
    }

    @Override
    public boolean isStored(SwipeActionType unlockedAnimation) {
        return false;
    }

    @Override
    public void storeUnlockedAnimation(SwipeActionType unlockedAnimation) {

    }

    @Override
    public void saveLastTimeAnimationWasUnlocked() {

    }
}
