/*
 * Three horizontal positions for the keyboard: left, central or right.
 */
package hr.lanreren.enums;

public enum  KeyboardPosition {
    LEFT, CENTRAL, RIGHT
}
