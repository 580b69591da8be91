/*
 * Each constant describes a key action: the symbol on the key, the symbol the action yields
 * instead, a hint drawable, a glyph image name and the layout it belongs to. For example,
 * SEMICOLON turns "," into ";" on QWERTY_NORMAL with the glyph "double_tap".
 */
package hr.lanreren.enums;

import hr.lanreren.R;

public enum SymbolKeyActionType {

    SEMICOLON("double_tap", R.drawable.img_double_tap_comma, ",", ";", LayoutType.QWERTY_NORMAL),
    COLON("double_tap", R.drawable.img_double_tap_dot, ".", ":", LayoutType.QWERTY_NORMAL),
    BULLET_POINT("hold_dot", R.drawable.img_hold_comma, ",", "•", LayoutType.QWERTY_NORMAL),
    EXCLAMATION_MARK("hold_dot", R.drawable.img_hold_dot, ".", "!", LayoutType.QWERTY_NORMAL),
    INVERTED_EXCLAMATION_MARK("hold_dot", R.drawable.img_hold_exclamation, "!", "¡", LayoutType.QWERTY_WIDE),
    INVERTED_QUESTION_MARK("hold_dot", R.drawable.img_hold_question_mark, "?", "¿", LayoutType.QWERTY_WIDE);

    /**
     * Holds only "double_tap" or "hold_dot"; four constants share "hold_dot", including the two
     * inverted marks on QWERTY_WIDE.
     */
    private String glyphImage;
    private int hintRes;
    private String originalSymbol;
    private String actionSymbol;
    private LayoutType layoutType;

    SymbolKeyActionType(String glyphImage, int hintRes, String originalSymbol, String actionSymbol, LayoutType layoutType) {
        this.glyphImage = glyphImage;
        this.hintRes = hintRes;
        this.originalSymbol = originalSymbol;
        this.actionSymbol = actionSymbol;
        this.layoutType = layoutType;
    }

    public String getGlyphImage() {
        return glyphImage;
    }

    public int getHintRes() {
        return hintRes;
    }

    public String getOriginalSymbol() {
        return originalSymbol;
    }

    public String getActionSymbol() {
        return actionSymbol;
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }
}
