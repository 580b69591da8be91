/*
 * Makes a particle at a touch position, sizes its image, and takes particles back once they are
 * dropped.
 */
package hr.lanreren.touchtrace;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface ParticleCreator {
    Particle createParticle(float x, float y);

    RectF generateInitialImageSize(Bitmap originalImage);

    void release(Particle particle);
}
