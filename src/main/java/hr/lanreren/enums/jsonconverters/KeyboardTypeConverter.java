/*
 * Converts KeyboardType to and from its enum ordinal for LoganSquare JSON, so the stored numbers
 * depend on the declaration order of the constants.
 */
package hr.lanreren.enums.jsonconverters;

import com.bluelinelabs.logansquare.typeconverters.IntBasedTypeConverter;

import hr.lanreren.enums.KeyboardType;

public class KeyboardTypeConverter extends IntBasedTypeConverter<KeyboardType> {

	@Override
	public KeyboardType getFromInt(int value) {
		return KeyboardType.values()[value];
	}

	@Override
	public int convertToInt(KeyboardType object) {
		return object.ordinal();
	}
}
