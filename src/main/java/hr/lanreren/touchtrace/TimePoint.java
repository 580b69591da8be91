/*
 * A touch sample that keeps a current position, the fixed position it was created at, its creation
 * time in milliseconds and a decay flag. Equality and hashing cover every field except isDecayed.
 */
package hr.lanreren.touchtrace;

public class TimePoint {
    /**
     * Mutable so a point can move after creation, while initX and initY keep the starting spot.
     */
    public float x, y;
    public final float initX, initY;
    public final long creationTime;
    public boolean isDecayed;


    public TimePoint(float x, float y) {
        this.x = x;
        this.y = y;
        this.initX = x;
        this.initY = y;
        this.creationTime = System.currentTimeMillis();
        isDecayed = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimePoint timePoint = (TimePoint) o;

        return Float.compare(timePoint.x, x) == 0 && Float.compare(timePoint.y, y) == 0
                && Float.compare(timePoint.initX, initX) == 0 && Float.compare(timePoint.initY, initY) == 0
                && creationTime == timePoint.creationTime;

    }

    @Override
    public int hashCode() {
        // Both +0.0f and -0.0f compare equal to +0.0f here, so either zero hashes to 0.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        result = 31 * result + (initX != +0.0f ? Float.floatToIntBits(initX) : 0);
        result = 31 * result + (initY != +0.0f ? Float.floatToIntBits(initY) : 0);
        result = 31 * result + (int) (creationTime ^ (creationTime >>> 32));
        return result;
    }
}
