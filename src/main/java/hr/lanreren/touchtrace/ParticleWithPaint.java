/*
 * Pairs a particle with its paint for one frame; the generator pools and reuses these pairs.
 */
package hr.lanreren.touchtrace;

import android.graphics.Paint;

public class ParticleWithPaint {
    public Particle particle;
    public Paint particlePaint;

    public ParticleWithPaint() {
    }

    public ParticleWithPaint(Particle particle, Paint particlePaint) {
        this.particle = particle;
        this.particlePaint = particlePaint;
    }
}
