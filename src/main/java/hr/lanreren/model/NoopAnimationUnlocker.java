/*
 * An AnimationUnlocker that allows every animation and records nothing. It is shared through NOOP
 * because the constructor is private.
 */
package hr.lanreren.model;

import hr.lanreren.enums.SwipeActionType;

public class NoopAnimationUnlocker implements AnimationUnlocker {

    public static final AnimationUnlocker NOOP = new NoopAnimationUnlocker();

    private NoopAnimationUnlocker() {
    }

    @Override
    public boolean canPerformAnimation(SwipeActionType swipeActionType) {
        return true;
    }

    @Override
    public boolean incrementGesturesPerformedCount() {
        // Always false, because no count is kept.
        return false;
    }

    @Override
    public SwipeActionType getNewUnlockedAnimation() {
        // Always returns SAD, whatever calls came before.
        return SwipeActionType.SAD;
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
}
