/*
 * Factory contract that builds a TimePoint from coordinates.
 */
package hr.lanreren.touchtrace;

public interface TimePointCreator {
    TimePoint createTimePoint(float x, float y);
}
