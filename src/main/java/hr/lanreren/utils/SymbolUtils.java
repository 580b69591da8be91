package hr.lanreren.utils;

import android.content.Context;
import android.os.Build;

import hr.lanreren.KeyboardConstants;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.enums.LayoutType;
import hr.lanreren.enums.NonCharSymbol;
import hr.lanreren.enums.ReplacementEmoji;
import hr.lanreren.enums.SwipeDirection;
import hr.lanreren.enums.SymbolKeyActionType;
import hr.lanreren.enums.SymbolWithHold;
import hr.lanreren.model.Glyph;
import hr.lanreren.model.KeyboardSymbol;
import hr.lanreren.model.LocalCharacter;
import hr.lanreren.model.ReplacementSymbol;
import hr.lanreren.model.SwipeAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.noties.debug.Debug;

public class SymbolUtils {

	/**
	 * Scales symbol's text size by keyboard size ratio and font ratio
	 * 
	 * @return text size to apply
	 */

	public static float symbolTextSizePx(Context con, float fontRatio, float keyboardSizeRatio) {

		float defaultTextSize = con.getResources().getDimension(R.dimen.keyboard_symbol_text_size);
		// Example: a dimen of 10px, keyboardSizeRatio 1.5 and fontRatio 30 give 10*1.5*20/30 =
		// 10px. A fontRatio of 0 yields Infinity.
		return ((defaultTextSize * keyboardSizeRatio) * KeyboardConstants.SYMBOL_FONT_RATIO) / fontRatio;
	}

	public static float symbolPageSwitchTextSizePx(Context con, float fontRatio, float keyboardSizeRatio) {

		float defaultTextSize = con.getResources().getDimension(R.dimen.keyboard_page_switch_text);
		return ((defaultTextSize * keyboardSizeRatio) * KeyboardConstants.SYMBOL_FONT_RATIO) / fontRatio;
	}

	/**
	 * Finds swipe action from swiping frame index to specific index with direction
	 * 
	 * @param swipingFieldIndex
	 *            starting symbol index
	 * @param keyFieldIndex
	 *            end symbol index
	 * @param direction
	 *            swipe direction
	 * @return matching swipe action, or null if none
	 */
	public static SwipeAction findSwipeAction(int swipingFieldIndex, int keyFieldIndex,
			SwipeDirection direction) {

		// The first entry in list order that matches all three fields wins.
		for (SwipeAction swipeAction : KeyboardGlobalState.swipeActionList) {
			if ((swipeAction.frameIndexFrom == swipingFieldIndex) && (swipeAction.frameIndexTo == keyFieldIndex)
					&& (swipeAction.swipeDirection == direction)) {
				return swipeAction;
			}
		}
		return null;
	}

	/**
	 * Finds glyph type symbol by filename
	 */
	public static Glyph findGlyphByFileName(String fileName) {
		for (Glyph glyph : KeyboardGlobalState.glyphList) {
			if (glyph.filename.equals(fileName)) {
				return glyph;
			}
		}
		return null;
	}

	public static Glyph findGlyphByCharacter(String character) {

		// The loop does not stop at a match, so the mapped emoji is checked against later entries
		// too. Every emoji must have a non-null replacement.
		for (ReplacementEmoji emojiEntity : ReplacementEmoji.values()) {
			if (emojiEntity.getReplacementEmoji().equals(character)) {
				character = emojiEntity.getEmoji();
			}
		}

		for (Glyph glyph : KeyboardGlobalState.glyphList) {

			// Every glyph must have a non-null character. The first match wins.
			if (glyph.character.equals(character)) {

				return glyph;
			}
		}
		return null;
	}

	/**
	 * Searches for replacement action
	 */
	public static String findReplacementAction(String currentInputSymbol, long time) {

		// Non-positive times never match. Otherwise time is compared with symbol.time * 1000; e.g.
		// symbol.time 2 accepts time up to 2000.
		if (time <= 0) {
			return null;
		}

		for (ReplacementSymbol symbol : KeyboardGlobalState.replacementSymbolList) {

			// The match depends on the previous input character as well as the current symbol. The
			// first match wins.
			if (symbol.last.equals(KeyboardGlobalState.lastInputChar)
					&& symbol.current.equals(currentInputSymbol) && time <= (symbol.time * 1000)) {
				return symbol.replacment;
			}
		}
		return null;
	}

	/**
	 * Searches through local character list and finds local character
	 */
	public static LocalCharacter findLocalCharacter(SwipeDirection swipeDirection, int fieldIndex) {

		for (LocalCharacter localChar : KeyboardGlobalState.localCharacterList) {

			if (localChar.frameIndex == fieldIndex) {
				// Each entry needs a non-null previousCharacter. The frame, the last input
				// character and the direction must all match.
				if (localChar.previousCharacter.equals(KeyboardGlobalState.lastInputChar)
						&& localChar.swipeDirection == swipeDirection) {
					return localChar;
				}
			}
		}
		return null;
	}

	/**
	 * Searches through local character list and finds list of local characters
	 * 
	 * @param currentSymbol
	 *            symbol
	 * 
	 * @return local characters list
	 */
	public static List<LocalCharacter> findLocalCharacterList(KeyboardSymbol currentSymbol) {

		// The set keeps an entity matching both lower and upper (e.g. lower equals upper) only
		// once. Result order is not defined.
		Set<LocalCharacter> localCharacters = new HashSet<>();

		if (currentSymbol == null) {
			return new ArrayList<>(localCharacters);
		}

		for (LocalCharacter currentEntity : KeyboardGlobalState.localCharacterList) {
			if (currentEntity.previousCharacter.equals(currentSymbol.lower)) {
				localCharacters.add(currentEntity);
			}

			if (currentEntity.previousCharacter.equals(currentSymbol.upper)) {
				localCharacters.add(currentEntity);
			}
		}

		return new ArrayList<>(localCharacters);
	}

	/**
	 * Find non char symbol by keyboard symbol's lower value
	 * 
	 * @return nonCharSymbol matching the symbol key, or null
	 */
	public static NonCharSymbol findNonCharSymbol(KeyboardSymbol keyboardSymbol) {

		if (keyboardSymbol != null) {
			for (NonCharSymbol symbol : NonCharSymbol.values()) {
				// Needs a non-null lower. The first constant in declaration order that matches
				// wins.
				if (keyboardSymbol.lower.equals(symbol.getSymbolKey())) {
					return symbol;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	public static KeyboardSymbol createKeyboardSymbol(NonCharSymbol symbol) {
		if (symbol == null) {
			return null;
		} else {
			KeyboardSymbol keyboardSymbol = new KeyboardSymbol();
			// Both cases get the same key, so findNonCharSymbol recognizes the created symbol.
			keyboardSymbol.lower = symbol.getSymbolKey();
			keyboardSymbol.upper = symbol.getSymbolKey();
			return keyboardSymbol;
		}
	}

	public static KeyboardSymbol createKeyboardSymbol(LocalCharacter localCharacter) {
		if (localCharacter == null) {
			return null;
		} else {
			KeyboardSymbol keyboardSymbol = new KeyboardSymbol();
			keyboardSymbol.lower = localCharacter.lower;
			keyboardSymbol.upper = localCharacter.upper;
			return keyboardSymbol;
		}
	}

	public static String findSymbolWithHold(String holdKey) {
		for (SymbolWithHold symbolHoldEntity : SymbolWithHold.values()) {
			if (symbolHoldEntity.getSymbol().equals(holdKey)) {
				return symbolHoldEntity.getReplacementSymbol();
			}
		}
		return null;
	}

	/**
	 * Finds proper type of special symbol key
	 * 
	 * @param symbol
	 *            keyboard symbol
	 * @param layoutType
	 *            layout type
	 */
	public static SymbolKeyActionType findSymbolKeyActionType(KeyboardSymbol symbol, LayoutType layoutType) {

		for (SymbolKeyActionType symbolEntity : SymbolKeyActionType.values()) {
			// The symbol must be non-null. Image, the symbol on the key and layout must all match.
			if (symbolEntity.getGlyphImage().equals(symbol.glyphImage)
					&& symbolEntity.getOriginalSymbol().equals(symbol.lower)
					&& symbolEntity.getLayoutType() == layoutType) {
				return symbolEntity;
			}
		}

		return null;
	}

	public static ReplacementEmoji findReplacementEmoji(String symbol) {
		for (ReplacementEmoji replacementEmoji : ReplacementEmoji.values()) {
			// A replacement only applies on SDK versions at or below the entry's version.
			if (replacementEmoji.getEmoji().equals(symbol) && Build.VERSION.SDK_INT <= replacementEmoji.getSdkVersion()) {
				return replacementEmoji;
			}
		}
		return null;
	}

	/**
	 * Determines input symbol has defined extra options (local, alternative characters)
	 */
	public static boolean hasLongPressExtraOptions(KeyboardSymbol keyboardSymbol) {

		if (keyboardSymbol == null || keyboardSymbol.lower == null) {
			Debug.d("Keyboard symbol parameter is null!");
			return false;
		}

		// Find local characters (extra options)
		List<LocalCharacter> localCharacterList = findLocalCharacterList(keyboardSymbol);
		if (!localCharacterList.isEmpty()) {
			return true;
		}

		return false;
	}

	/**
	 * Determines if symbols has lower and upper different characters. Espcialy important for letters.
	 */
	public static boolean isSymbolCapsSensitive(KeyboardSymbol symbol) {

		// SHIFT counts as caps sensitive even when its upper and lower text are equal.
		return symbol != null && symbol.upper != null && symbol.lower != null
				&& (!symbol.upper.equals(symbol.lower)
				|| (SymbolUtils.findNonCharSymbol(symbol) == NonCharSymbol.SHIFT));
	}

	public static boolean isSymbolCurrency(KeyboardSymbol symbol) {

		// The list is rebuilt on every call. Only upper is checked, and the symbol must be
		// non-null.
		List<String> currencyCharList = new ArrayList<String>() {{
			this.add("$");
			this.add("€");
			this.add("£");
			this.add("¥");
			this.add("₩");
			this.add("₺");
			this.add("₹");
			this.add("₣");
			this.add("฿");
		}};

		return currencyCharList.contains(symbol.upper);
	}
}
