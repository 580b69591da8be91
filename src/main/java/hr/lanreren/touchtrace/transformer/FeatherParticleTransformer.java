/*
 * Animates a feather particle. It drifts at its initial velocity, sways vertically under a
 * sine-scaled pull, shrinks, and steps through six sprites decoded once at construction. Each call
 * also gives the paint a random alpha and a lighting filter in the configured color, so the
 * particle flickers from frame to frame. Removal is reported when the lifetime reaches duration or
 * the bounds collapse.
 */
package hr.lanreren.touchtrace.transformer;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.TypedValue;

import hr.lanreren.R;
import hr.lanreren.touchtrace.Particle;
import hr.lanreren.touchtrace.ParticleTransformer;

public class FeatherParticleTransformer implements ParticleTransformer {

    private Context mContext;
    private long duration;
    private int color;
    private float gravity;
    private ArgbEvaluator argbEvaluator;
    private final int NUMBER_OF_SPRITES = 6;
    private final double CYCLE_LENGTH_IN_MILLIS;
    private Bitmap mSprite;
    private Bitmap mSprite15;
    private Bitmap mSprite30;
    private Bitmap mSprite45;
    private Bitmap mSprite60;
    private Bitmap mSprite75;

    public FeatherParticleTransformer(Context context, long duration, int lightingColor) {
        Resources resources = context.getResources();
        this.duration = duration;
        this.color = lightingColor;

        // Sets the scale of the vertical sway term: 10 dp in pixels, multiplied later by the
        // square of the age in seconds.
        gravity = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                resources.getDisplayMetrics()
        );

        argbEvaluator = new ArgbEvaluator();
        // The division is done on integers before the result is widened, so a duration of 1000
        // gives 166. Sprite steps then begin at 166, 332, 498, 664 and 830 ms.
        CYCLE_LENGTH_IN_MILLIS = duration / NUMBER_OF_SPRITES;

        mSprite = BitmapFactory.decodeResource(resources, R.drawable.img_feather_particle);
        mSprite15 = BitmapFactory.decodeResource(resources, R.drawable.img_feather_particle_15);
        mSprite30 = BitmapFactory.decodeResource(resources, R.drawable.img_feather_particle_30);
        mSprite45 = BitmapFactory.decodeResource(resources, R.drawable.img_feather_particle_45);
        mSprite60 = BitmapFactory.decodeResource(resources, R.drawable.img_feather_particle_60);
        mSprite75 = BitmapFactory.decodeResource(resources, R.drawable.img_feather_particle_75);

    }

    @Override
    public boolean transform(Particle particle, Paint paint, long currentTime) {
        final long lifeTime = currentTime - particle.timePoint.creationTime;
        paint.setAlpha((int) (Math.random() * 255));
        // A new filter object is created on every call, tinting the sprite by multiplying with the
        // configured color and adding nothing.
        paint.setColorFilter(new LightingColorFilter(color, 0));
        boolean toKill = lifeTime >= duration || particle.bitmapSize.isEmpty();

        if (!toKill) {
            final float time_decimal = (float) lifeTime / 1000;

            particle.timePoint.x = particle.timePoint.initX + particle.initVelocityX * time_decimal;
            // The sine argument runs from 0 to 6 radians over the lifetime. So the vertical term
            // adds to y until about 0.52 of duration and then subtracts. With a duration of 1000
            // it changes sign near 524 ms.
            particle.timePoint.y = particle.timePoint.initY + particle.initVelocityY * time_decimal + 0.5f * gravity * (float) ((Math.sin((float) lifeTime * 6 / duration)) * Math.pow(time_decimal, 2));

            // Each call shrinks every side by 2·t, and the shrinking adds up across calls. Width
            // therefore drops by 4·t per frame, and the particle dies once left meets right or top
            // meets bottom.
            particle.bitmapSize.inset(2f * time_decimal, 2f * time_decimal);

            // Pick the sprite for the current rotation step
            if (lifeTime < CYCLE_LENGTH_IN_MILLIS) {
                particle.bitmap = mSprite;
            } else if (lifeTime < CYCLE_LENGTH_IN_MILLIS * 2) {
                particle.bitmap = mSprite15;
            } else if (lifeTime < CYCLE_LENGTH_IN_MILLIS * 3) {
                particle.bitmap = mSprite30;
            } else if (lifeTime < CYCLE_LENGTH_IN_MILLIS * 4) {
                particle.bitmap = mSprite45;
            } else if (lifeTime < CYCLE_LENGTH_IN_MILLIS * 5) {
                particle.bitmap = mSprite60;
            } else {
                // This branch also covers lifeTime up to duration, because the kill check above
                // stops anything older.
                particle.bitmap = mSprite75;
            }
        }

        return toKill;
    }
}
