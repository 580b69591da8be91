/*
 * Converts SymbolAlignment to and from its position in values() for LoganSquare JSON; for enum
 * constants that position equals the ordinal, so the numbers follow declaration order.
 */
package hr.lanreren.enums.jsonconverters;

import com.bluelinelabs.logansquare.typeconverters.IntBasedTypeConverter;

import hr.lanreren.enums.SymbolAlignment;

import java.util.Arrays;

public class SymbolAlignmentConverter extends IntBasedTypeConverter<SymbolAlignment> {

	@Override
	public SymbolAlignment getFromInt(int value) {
		return SymbolAlignment.values()[value];
	}

	@Override
	public int convertToInt(SymbolAlignment object) {
		return Arrays.asList(SymbolAlignment.values()).indexOf(object);
	}

}
