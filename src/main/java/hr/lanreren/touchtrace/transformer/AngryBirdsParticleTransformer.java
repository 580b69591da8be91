/*
 * Moves a particle away from its start point with a velocity that a constant pull opposes, shrinks
 * its bitmap bounds, and reports when it should be removed. Position is recomputed from elapsed
 * time on each call, but the bounds shrink cumulatively, so how fast they shrink depends on how
 * often transform runs.
 */
package hr.lanreren.touchtrace.transformer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import hr.lanreren.touchtrace.Particle;
import hr.lanreren.touchtrace.ParticleTransformer;

public class AngryBirdsParticleTransformer implements ParticleTransformer {

    private long duration;
    private float deceleration;

    public AngryBirdsParticleTransformer(Context context, long duration) {
        this.duration = duration;

        // The pull is 40 dp converted to pixels, applied as an acceleration in pixels per second
        // squared.
        deceleration = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40,
                context.getResources().getDisplayMetrics()
        );
    }

    @Override
    public boolean transform(Particle particle, Paint paint, long currentTime) {
        final long lifeTime = currentTime - particle.timePoint.creationTime;
        boolean toKill = lifeTime >= duration || particle.bitmapSize.isEmpty();
        paint.setColor(Color.WHITE);

        if (!toKill) {
            final float time_decimal = (float) lifeTime / 1000;

            // The pull opposes each axis's initial velocity and is not clamped. Zero velocity
            // gives signum 0, so that axis never moves. At density 1, vx 80 px/s and t 0.5 s give
            // x = initX + 40 − 5.
            particle.timePoint.x = particle.timePoint.initX + particle.initVelocityX * time_decimal + Math.signum(-particle.initVelocityX) * 0.5f * deceleration * (float)Math.pow(time_decimal, 2);
            particle.timePoint.y = particle.timePoint.initY + particle.initVelocityY * time_decimal + Math.signum(-particle.initVelocityY) * 0.5f * deceleration * (float)Math.pow(time_decimal, 2);

            particle.bitmapSize.inset(0.5f * time_decimal, 0.5f * time_decimal);
        }

        return toKill;
    }
}
