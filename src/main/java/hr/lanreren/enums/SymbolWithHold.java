/*
 * Maps a symbol to its replacement, which may be longer than one character, such as "<3" to "<3
 * <3". "!" is both DOT's replacement and EXCLAMATION_MARK's own symbol, which in turn maps to "¡".
 */
package hr.lanreren.enums;

public enum SymbolWithHold {
    YEN("¥", "₩"), POUND("£", "₺"), VERTICAL_LINE("|", "¡"), DOT(".", "!"), COMMA(",", "•"),
    SLASH("/", "÷"), QUESTION_MARK("?", "¿"), EXCLAMATION_MARK("!", "¡"), HEARTH("❤", "\uD83D\uDE0D"),
    HEARTH_ASCII("<3", "<3 <3"), PERCENT("%", "‰");

    private String symbol;
    private String replacementSymbol;

    SymbolWithHold(String symbol, String replacementSymbol) {
        this.symbol = symbol;
        this.replacementSymbol = replacementSymbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getReplacementSymbol() {
        return replacementSymbol;
    }
}
