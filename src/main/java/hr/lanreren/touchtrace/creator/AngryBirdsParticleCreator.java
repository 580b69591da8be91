/*
 * Makes particles at a touch point from the superclass pool, each with a random velocity per axis.
 * The speed of that velocity lies between a configured minimum and maximum, given in dp and
 * converted to pixels, and its sign is random. Images are sized at 1.5 times the bitmap.
 */
package hr.lanreren.touchtrace.creator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.TypedValue;

import hr.lanreren.touchtrace.Particle;
import hr.lanreren.touchtrace.TimePoint;

public class AngryBirdsParticleCreator extends PoolParticleCreator {


    private float velocityXMin;
    private float velocityXMax;
    private float velocityYMin;
    private float velocityYMax;

    public AngryBirdsParticleCreator(Context context, float velocityXMin, float velocityXMax, float velocityYMin, float velocityYMax) {

        // dp becomes pixels once, at construction; for example, 10 dp at density 2 gives 20 px.
        this.velocityXMin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, velocityXMin, context.getResources().getDisplayMetrics());
        this.velocityXMax = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, velocityXMax, context.getResources().getDisplayMetrics());
        this.velocityYMin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, velocityYMin, context.getResources().getDisplayMetrics());
        this.velocityYMax = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, velocityYMax, context.getResources().getDisplayMetrics());
    }


    @Override
    public Particle createParticle(float x, float y) {


        // Each coefficient lies in [-1, 1) and sets both the sign and the share of the min-to-max
        // span.
        float xCoef = (float) ((Math.random() * 2.0) - 1.0);
        float yCoef = (float) ((Math.random() * 2.0) - 1.0);

        // With min 2 and max 6, a coefficient of 0.5 gives 4*0.5+2 = 4 and -0.5 gives -4; a
        // coefficient of exactly 0 gives 0.
        float velocityX = (velocityXMax - velocityXMin) * xCoef + Math.signum(xCoef) * velocityXMin;
        float velocityY = (velocityYMax - velocityYMin) * yCoef + Math.signum(yCoef) * velocityYMin;


        // The instance may be reused, so the time point and both velocities are overwritten here.
        Particle particle = acquire();
        particle.timePoint = new TimePoint(x, y);
        particle.initVelocityX = velocityX;
        particle.initVelocityY = velocityY;
        return particle;
    }

    @Override
    public RectF generateInitialImageSize(Bitmap bitmap) {
        // A 40×20 bitmap becomes a 60×30 rectangle.
        float sizeFactor = 1.5f;
        return new RectF(0, 0, bitmap.getWidth() * sizeFactor, bitmap.getHeight() * sizeFactor);
    }

}
