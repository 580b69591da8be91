/*
 * Makes a new particle for every touch point, with a random velocity per axis. The speed of that
 * velocity falls between a configured minimum and maximum, given in dp and converted to pixels,
 * and its sign is random. Images are drawn at twice the bitmap size, and released particles are
 * not kept.
 */
package hr.lanreren.touchtrace.creator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.TypedValue;

import hr.lanreren.touchtrace.Particle;
import hr.lanreren.touchtrace.ParticleCreator;
import hr.lanreren.touchtrace.TimePoint;

public class FeatherParticleCreator implements ParticleCreator {


    private float velocityXMin;
    private float velocityXMax;
    private float velocityYMin;
    private float velocityYMax;

    public FeatherParticleCreator(Context context, float velocityXMin, float velocityXMax, float velocityYMin, float velocityYMax) {
        // dp becomes pixels using the display density; for example, 5 dp at density 3 gives 15 px.
        this.velocityXMin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, velocityXMin, context.getResources().getDisplayMetrics());
        this.velocityXMax = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, velocityXMax, context.getResources().getDisplayMetrics());
        this.velocityYMin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, velocityYMin, context.getResources().getDisplayMetrics());
        this.velocityYMax = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, velocityYMax, context.getResources().getDisplayMetrics());
    }

    @Override
    public Particle createParticle(float x, float y) {


        float xCoef = (float) ((Math.random() * 2.0) - 1.0);
        float yCoef = (float) ((Math.random() * 2.0) - 1.0);

        // With min 1 and max 5, a coefficient of -0.25 gives 4*(-0.25) - 1 = -2; speeds range from
        // min up to max.
        float velocityX = (velocityXMax - velocityXMin) * xCoef + Math.signum(xCoef) * velocityXMin;
        float velocityY = (velocityYMax - velocityYMin) * yCoef + Math.signum(yCoef) * velocityYMin;
        return new Particle(new TimePoint(x, y), velocityX, velocityY);
    }

    /**
     * Particles are never reused, so nothing is returned anywhere.
     */
    @Override
    public void release(Particle p) {
        //ignore, no reusing
    }

    @Override
    public RectF generateInitialImageSize(Bitmap bitmap) {
        // A 30×30 bitmap becomes a 60×60 rectangle.
        float sizeFactor = 2.0f;
        return new RectF(0, 0, bitmap.getWidth() * sizeFactor, bitmap.getHeight() * sizeFactor);
    }
}
