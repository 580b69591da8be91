/*
 * Converts LayoutType to and from its enum ordinal for LoganSquare JSON, so the stored numbers
 * depend on the declaration order of the constants.
 */
package hr.lanreren.enums.jsonconverters;

import com.bluelinelabs.logansquare.typeconverters.IntBasedTypeConverter;

import hr.lanreren.enums.LayoutType;

public class LayoutTypeConverter extends IntBasedTypeConverter<LayoutType> {

	@Override
	public LayoutType getFromInt(int value) {
		return LayoutType.values()[value];
	}

	@Override
	public int convertToInt(LayoutType object) {
		return object.ordinal();
	}
}
