/*
 * Three horizontal alignments for a symbol: centered, left or right.
 */
package hr.lanreren.enums;

public enum SymbolAlignment {
    CENTER, LEFT, RIGHT
}
