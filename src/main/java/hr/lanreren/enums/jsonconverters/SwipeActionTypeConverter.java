/*
 * Converts SwipeActionType to and from its id() value for LoganSquare JSON; reading scans the
 * constants in order and takes the first one whose id matches.
 */
package hr.lanreren.enums.jsonconverters;

import com.bluelinelabs.logansquare.typeconverters.IntBasedTypeConverter;

import hr.lanreren.enums.SwipeActionType;

public class SwipeActionTypeConverter extends IntBasedTypeConverter<SwipeActionType> {

	@Override
	public SwipeActionType getFromInt(int id) {
		SwipeActionType result = null;
		
		SwipeActionType[] swipeActionTypeValues = SwipeActionType.values();
		for (int i = 0; i < swipeActionTypeValues.length; i++) {
			if (swipeActionTypeValues[i].id() == id) {
				result = swipeActionTypeValues[i];
				break;
			}
		}
		
		// Null when no constant has that id.
		return result;
	}  

	@Override
	public int convertToInt(SwipeActionType object) {
		return object.id();
	}
}
