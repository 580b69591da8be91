package hr.lanreren.listener;

import android.view.MotionEvent;

import java.util.List;

/**
 * Receives the recorded motion events of a gesture and its animation type.
 */
public interface OnGestureListener {

    /**
     * @param motionEvents all motion events that this animation provides
     * @param animation    the animation type that was performed
     */
    void onGesture(List<MotionEvent> motionEvents, int animation);

}
