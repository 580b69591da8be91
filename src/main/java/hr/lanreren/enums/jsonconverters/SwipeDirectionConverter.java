/*
 * Converts SwipeDirection to and from its position in values() for LoganSquare JSON; for enum
 * constants that position equals the ordinal, so the numbers follow declaration order.
 */
package hr.lanreren.enums.jsonconverters;

import com.bluelinelabs.logansquare.typeconverters.IntBasedTypeConverter;

import hr.lanreren.enums.SwipeDirection;

import java.util.Arrays;

public class SwipeDirectionConverter extends IntBasedTypeConverter<SwipeDirection> {

	@Override
	public SwipeDirection getFromInt(int value) {
		return SwipeDirection.values()[value];
	}

	@Override
	public int convertToInt(SwipeDirection object) {
		return Arrays.asList(SwipeDirection.values()).indexOf(object);
	}
}
