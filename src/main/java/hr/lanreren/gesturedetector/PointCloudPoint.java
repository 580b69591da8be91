package hr.lanreren.gesturedetector;

/**
 * One point of a gesture; the id tells which stroke it belongs to.
 */
public class PointCloudPoint {

    final float x;
    final float y;
    final int id;

    public PointCloudPoint(float x, float y, int id) {
        this.x = x;
        this.y = y;
        this.id = id;
    }
}
