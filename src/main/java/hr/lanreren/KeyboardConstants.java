package hr.lanreren;

/**
 * Declared float so that arithmetic using it stays in floating point.
 */
public class KeyboardConstants {
    // angrybirds flavor specific constants
    public static final float SYMBOL_FONT_RATIO = 20;
}
