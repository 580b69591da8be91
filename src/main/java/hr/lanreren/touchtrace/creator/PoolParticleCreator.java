/*
 * Hands out particles from a pool of up to 200 and takes them back only once they are unused and
 * decayed. When the pool is empty it creates a new particle.
 */
package hr.lanreren.touchtrace.creator;

import android.support.v4.util.Pools;

import hr.lanreren.touchtrace.Particle;
import hr.lanreren.touchtrace.ParticleCreator;

public abstract class PoolParticleCreator implements ParticleCreator {

    protected Pools.SimplePool<Particle> sPool = new Pools.SimplePool<>(200);

    public Particle acquire() {
        Particle p = sPool.acquire();
        if (p == null) {
            p = new Particle();
        }
        return p;
    }
    @Override
    public void release(Particle particle) {
        // A particle still in use or not yet decayed stays out of the pool.
        if ((!particle.inUse) && particle.timePoint.isDecayed) {
            try {
                // SimplePool throws IllegalStateException if the particle is already pooled; that
                // case is ignored, and when the pool is full the particle is just dropped.
                sPool.release(particle);
            } catch (IllegalStateException e) {

            }
        }
    }

}
