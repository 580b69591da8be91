/*
 * Names each keyboard layout, including the symbol layouts, with a lowercase string kept per
 * constant.
 */
package hr.lanreren.enums;

public enum LayoutType {

    QWERTY_NORMAL("qwertynormal"), QWERTY_WIDE("qwertywide"), QWERTZ_NORMAL("qwertznormal"), QWERTZ_WIDE("qwertzwide"),
    SYMBOLS_NORMAL("symbolsnormal"), SYMBOLS_WIDE("symbolswide"), CYRILIC_SERBIAN("serbiancyrilic"), GREEK_ALPHABET("greekalphabet"),
    AZERTY_NORMAL("azertynormal"), AZERTY_WIDE("azertywide"), CYRILIC_MACEDONIAN("macedoniancyrilic"),
    CYRILIC_RUSSIAN("russiancyrilic"), CYRILIC_UKRAINIAN("ukrainiancyrilic"), CYRILIC_BULGARIAN("bulgariancyrilic"),
    ARABIC_NORMAL("arabicnormal"), SYMBOLS_NORMAL_ARABIC("symbolsnormalarabic"), DANISH_NORMAL("danishnormal"), FINNISH_NORMAL("finnishnormal"), NORWEGIAN_NORMAL("norwegiannormal");


    private String jsonFilePath;

    LayoutType(String jsonFileFormat) {
        this.jsonFilePath = jsonFileFormat;
    }

    /**
     * Returns the string given to the constructor unchanged; for example, GREEK_ALPHABET gives
     * "greekalphabet" and SYMBOLS_NORMAL_ARABIC gives "symbolsnormalarabic".
     */
    public String getJsonFilePathFormat() {
        return jsonFilePath;
    }
}
