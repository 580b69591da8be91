package hr.lanreren.enums.jsonconverters;

import com.bluelinelabs.logansquare.typeconverters.IntBasedTypeConverter;

import hr.lanreren.enums.SwipeActionType;

public class SwipeActionTypeConverter extends IntBasedTypeConverter<SwipeActionType> {

	@Override
	public SwipeActionType getFromInt(int id) {
		SwipeActionType result = null;
		
		SwipeActionType[] swipeActionTypeValues = SwipeActionType.values();
		int numberOfValues = swipeActionTypeValues.length;
		for (int i = 0; i < numberOfValues; i++) {
			if (swipeActionTypeValues[i].id() == id) {
				result = swipeActionTypeValues[i];
				break;
			}
		}
		
		return result;
	}  

	@Override
	public int convertToInt(SwipeActionType object) {
		return object.id();
	}
}
