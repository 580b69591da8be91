/*
 * One swipe gesture: a frame range, a direction and an action type, read and written by
 * LoganSquare through its public fields.
 */
package hr.lanreren.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.enums.SwipeDirection;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS_AND_ACCESSORS)
public class SwipeAction {
    public int frameIndexFrom;
    public int frameIndexTo;
    public SwipeDirection swipeDirection;
    public SwipeActionType type;
}
