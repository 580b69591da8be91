/*
 * Mutable state of one touch-trace particle: its image, bounds, starting velocity and the time
 * point that carries its decay flag.
 */
package hr.lanreren.touchtrace;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class Particle {
    public Bitmap bitmap;
    public RectF bitmapSize;
    /**
     * While true, the generator does not return this particle's wrapper to its pool.
     */
    public boolean inUse = false;
    public float initVelocityX;
    public float initVelocityY;
    public TimePoint timePoint;

    public Particle() {
    }

    public Particle(TimePoint timePoint, float initVelocityX, float initVelocityY) {
        this.timePoint = timePoint;
        this.initVelocityX = initVelocityX;
        this.initVelocityY = initVelocityY;
    }
}
