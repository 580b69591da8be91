/*
 * Moves a touch particle with a velocity opposed by a constant pull, shrinks its bounds, and tints
 * it with one of two fixed lighting colors chosen at random on each call, so the tint flickers
 * between frames. Removal is reported when the lifetime reaches duration or the bounds are empty.
 */
package hr.lanreren.touchtrace.transformer;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.TypedValue;

import hr.lanreren.touchtrace.Particle;
import hr.lanreren.touchtrace.ParticleTransformer;

public class TouchParticleTransformer implements ParticleTransformer {

    private long duration;
    private float deceleration;

    public TouchParticleTransformer(Context context, long duration) {
        this.duration = duration;

        deceleration = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40,
                context.getResources().getDisplayMetrics()
        );
    }

    @Override
    public boolean transform(Particle particle, Paint paint, long currentTime) {
        final long lifeTime = currentTime - particle.timePoint.creationTime;

        // Roughly half of the calls take each branch, and a new filter is built every time, even
        // for particles about to be killed.
        if (Math.random() > 0.5) {
            paint.setColorFilter(new LightingColorFilter(0xB74C28, 0));
        } else {
            paint.setColorFilter(new LightingColorFilter(0xFEDE05, 0));
        }

        boolean toKill = lifeTime >= duration || particle.bitmapSize.isEmpty();

        if (!toKill) {

            final float time_decimal = (float) lifeTime / 1000;

            // Position depends only on initial values and age. At density 1 the pull is 40 px/s²,
            // so with vx 100 px/s x stops advancing at 2.5 s and moves back after that.
            particle.timePoint.x = particle.timePoint.initX + particle.initVelocityX * time_decimal + Math.signum(-particle.initVelocityX) * 0.5f * deceleration * (float)Math.pow(time_decimal, 2);
            particle.timePoint.y = particle.timePoint.initY + particle.initVelocityY * time_decimal + Math.signum(-particle.initVelocityY) * 0.5f * deceleration * (float)Math.pow(time_decimal, 2);

            // Insets add up across calls, so the shrink rate grows with age and with the frame
            // rate.
            particle.bitmapSize.inset(0.5f * time_decimal, 0.5f * time_decimal);
        }

        return toKill;
    }
}
