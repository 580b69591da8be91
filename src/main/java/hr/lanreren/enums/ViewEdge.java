/*
 * The four edges of a view, in the order left, top, right, bottom.
 */
package hr.lanreren.enums;

public enum ViewEdge {
    LEFT, TOP, RIGHT, BOTTOM
}
