/*
 * Eight swipe directions, declared clockwise starting from UP.
 */
package hr.lanreren.enums;

public enum SwipeDirection {

    UP, UP_RIGHT, RIGHT, DOWN_RIGHT, DOWN, DOWN_LEFT, LEFT, UP_LEFT;

}
