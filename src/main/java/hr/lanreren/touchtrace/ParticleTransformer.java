/*
 * Updates a particle and its paint for a given time; returning true marks the particle as decayed.
 */
package hr.lanreren.touchtrace;

import android.graphics.Paint;

public interface ParticleTransformer {
    boolean transform(Particle particle, Paint paint, long currentTime);
}
