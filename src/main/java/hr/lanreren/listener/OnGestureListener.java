package hr.lanreren.listener;

import android.view.MotionEvent;

import java.util.List;

/**
 * Receives the recorded motion events of a gesture and the id of its first pointer.
 */
public interface OnGestureListener {

    /**
     * @param motionEvents all motion events that this gesture provides
     * @param pointerId    the id of the gesture's first pointer
     */
    void onGesture(List<MotionEvent> motionEvents, int pointerId);

}
