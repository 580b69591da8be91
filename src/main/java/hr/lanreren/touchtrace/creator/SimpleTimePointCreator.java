/*
 * Turns touch coordinates into a TimePoint as they are, with no offset.
 */
package hr.lanreren.touchtrace.creator;

import hr.lanreren.touchtrace.TimePoint;
import hr.lanreren.touchtrace.TimePointCreator;

public class SimpleTimePointCreator implements TimePointCreator {

    @Override
    public TimePoint createTimePoint(float x, float y) {
        return new TimePoint(x, y);
    }
}
