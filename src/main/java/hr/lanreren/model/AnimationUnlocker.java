/*
 * Contract for gating swipe animations per SwipeActionType: checking permission, counting
 * gestures, tracking the newly unlocked animation, storing unlocked ones and clearing data.
 */
package hr.lanreren.model;

import hr.lanreren.enums.SwipeActionType;

public interface AnimationUnlocker {

    boolean canPerformAnimation(SwipeActionType swipeActionType);

    boolean incrementGesturesPerformedCount();

    SwipeActionType getNewUnlockedAnimation();

    void setNewUnlockedAnimation();

    void clearUnlockerData();

    boolean isStored(SwipeActionType swipeActionType);

    void storeUnlockedAnimation(SwipeActionType swipeActionType);

}
