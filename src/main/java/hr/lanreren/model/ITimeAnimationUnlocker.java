/*
 * Animation-unlock contract whose permission check takes no type, adding a record of when an
 * animation was last unlocked to gesture counting and unlock storage.
 */
package hr.lanreren.model;

import hr.lanreren.enums.SwipeActionType;

public interface ITimeAnimationUnlocker {

    boolean canPerformAnimation();

    void saveLastTimeAnimationWasUnlocked();

    boolean incrementGesturesPerformedCount();

    SwipeActionType getNewUnlockedAnimation();

    void clearUnlockerData();

    boolean isStored(SwipeActionType swipeActionType);

    void storeUnlockedAnimation(SwipeActionType swipeActionType);

    void setNewUnlockedAnimation();
}
