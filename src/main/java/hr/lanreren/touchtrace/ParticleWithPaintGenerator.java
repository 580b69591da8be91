/*
 * Keeps two live particle lists and turns them into drawable particle-paint pairs once per frame.
 * Touch particles are built from pointer motion by every configured creator; click particles are
 * handed in from outside. generate() runs each particle through its list's transformer at a single
 * timestamp and returns the survivors in pooled wrappers. After that pass it removes decayed
 * particles from both lists and gives them back to every creator. Callers return wrappers through
 * release(ParticleWithPaint) so the pool can reuse them.
 */
package hr.lanreren.touchtrace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v4.util.Pools;
import android.view.MotionEvent;

import hr.lanreren.FlavorConfig;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.touchtrace.transformer.ViewClickParticleTransformer;
import hr.lanreren.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ParticleWithPaintGenerator {

    /**
     * Holds up to 200 spare wrappers. acquire builds a new wrapper when the pool is empty, so it
     * never returns null, and a wrapper released into a full pool is not kept.
     */
    private final Pools.SimplePool<ParticleWithPaint> sPool = new Pools.SimplePool<ParticleWithPaint>(200) {
        @Override
        public ParticleWithPaint acquire() {
            ParticleWithPaint instance = super.acquire();
            return instance != null ? instance : new ParticleWithPaint();
        }
    };
    private Paint mPaint;
    private ParticleTransformer touchParticleTransformer;
    private ParticleTransformer clickParticleTransformer;
    private List<Particle> touchParticleList = new ArrayList<>();
    private List<Particle> clickParticleList = new ArrayList<>();
    private List<Particle> decayedParticleList = new ArrayList<>();
    private Bitmap touchParticleBitmap;
    private List<ParticleCreator> particleCreatorList;

    public ParticleWithPaintGenerator(Context context) {
        touchParticleTransformer = FlavorConfig.instance().touchParticleTransformer(context);
        List<Bitmap> animationFrames = ThemeUtils.getKeyClickAnimationImageList(context, KeyboardGlobalState.keyboardTheme);
        clickParticleTransformer = new ViewClickParticleTransformer(FlavorConfig.instance().viewClickDuration(), animationFrames, FlavorConfig.instance().viewClickSizeFactor());
        mPaint = getPaint();

        // Without a positive resource id no bitmap is decoded, and addMotionEvent then creates no
        // touch particles.
        if (FlavorConfig.instance().touchParticleImageRes() > 0) {
            touchParticleBitmap = BitmapFactory.decodeResource(context.getResources(), FlavorConfig.instance().touchParticleImageRes());
        }

        particleCreatorList = FlavorConfig.instance().touchParticleCreatorList(context);
    }

    private Paint getPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        return paint;
    }

    /**
     * Holds 0 until setTouchActivePointer sets it; a value of -1 turns touch particles off.
     */
    private int activePathPointerId;

    public void addMotionEvent(MotionEvent event) {
        if (activePathPointerId == -1) {
            return;
        }

        if (touchParticleBitmap == null) {
            return;
        }

        // -1 means the active pointer is not part of this event.
        int pointerIndex = event.findPointerIndex(activePathPointerId);

        if (pointerIndex == -1) {
            return;
        }

        int creatorListSize = particleCreatorList.size();

        // Each creator gets one particle per batched historical sample, oldest first, then one for
        // the current position: two creators and an event with three history samples add 2 × (3 +
        // 1) = 8 particles.
        for (int i = 0; i < creatorListSize; i++) {
            ParticleCreator particleCreator = particleCreatorList.get(i);

            int eventHistorySize = event.getHistorySize();
            for (int position = 0; position < eventHistorySize; position++) {
                Particle particle = particleCreator.createParticle(event.getHistoricalX(pointerIndex, position), event.getHistoricalY(pointerIndex, position));
                particle.bitmap = touchParticleBitmap;
                particle.bitmapSize = particleCreator.generateInitialImageSize(touchParticleBitmap);
                touchParticleList.add(particle);
            }

            Particle particle = particleCreator.createParticle(event.getX(pointerIndex), event.getY(pointerIndex));
            particle.bitmap = touchParticleBitmap;
            particle.bitmapSize = particleCreator.generateInitialImageSize(touchParticleBitmap);
            touchParticleList.add(particle);
        }
    }

    public void setTouchActivePointer(int pointerId) {
        this.activePathPointerId = pointerId;
    }

    public void addClickParticle(Particle particle) {
        clickParticleList.add(particle);
    }

    public List<ParticleWithPaint> generate() {
        long currentTime = System.currentTimeMillis();

        int touchParticleListSize = touchParticleList.size();
        int clickParticleListSize = clickParticleList.size();
        // Both lists are walked in one loop over the longer length; with 3 touch particles and 1
        // click particle, the order is touch 0, click 0, touch 1, touch 2.
        int particleListSize = Math.max(touchParticleListSize, clickParticleListSize);

        List<ParticleWithPaint> result = null;
        ParticleWithPaint particleWithPaint;

        // With no particles at all the method returns null rather than an empty list, while a
        // frame in which every particle decayed returns an empty list.
        if (particleListSize != 0) {
            result = new ArrayList<>();

            for (int i = 0; i < particleListSize; i++) {
                if (i < touchParticleListSize) {
                    Particle touchParticle = touchParticleList.get(i);
                    particleWithPaint = createParticleWithPaint(touchParticle, touchParticleTransformer, currentTime);
                    if (particleWithPaint != null) {
                        result.add(particleWithPaint);
                    }
                }

                if (i < clickParticleListSize) {
                    Particle clickParticle = clickParticleList.get(i);
                    particleWithPaint = createParticleWithPaint(clickParticle, clickParticleTransformer, currentTime);
                    if (particleWithPaint != null) {
                        result.add(particleWithPaint);
                    }
                }
            }
            // Decayed particles are only collected during the loop and removed here, so the
            // removal never shifts indices the loop still uses.
            removeDecayedParticles();
        }
        return result;
    }

    private void removeDecayedParticles() {
        int count = decayedParticleList.size();

        for (int i = 0; i < count; i++) {
            Particle particle = decayedParticleList.get(i);
            // A decayed particle may sit in either list, so both are tried; Particle keeps Object
            // equality, so removal is by identity.
            touchParticleList.remove(particle);
            clickParticleList.remove(particle);
        }

        // Creators get each particle back before the queue is cleared for the next frame.
        release(decayedParticleList);

        decayedParticleList.clear();
    }

    private ParticleWithPaint createParticleWithPaint(Particle particle, ParticleTransformer particleTransformer, long currentTime) {
        // A fresh paint each frame lets the transformer set it from scratch without affecting
        // other particles.
        Paint particlePaint = createPaint();

        // Every particle reaching here must carry a time point, since the transformer's decay
        // result is stored on it.
        particle.timePoint.isDecayed = particleTransformer.transform(particle, particlePaint, currentTime);

        ParticleWithPaint particleWithPaint;

        if (particle.timePoint.isDecayed) {
            decayedParticleList.add(particle);
            particleWithPaint = null;
        } else {
            particleWithPaint = sPool.acquire();
            particleWithPaint.particle = particle;
            particleWithPaint.particlePaint = particlePaint;
        }

        return particleWithPaint;
    }

    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setDither(true);
        return paint;
    }

    public boolean needsToDraw() {
        // Pending decayed particles or any click particle count as needing a draw; touch particles
        // alone do not.
        return decayedParticleList.size() > 0 || clickParticleList.size() > 0;
    }

    /**
     * Every particle is handed to every creator, not only to the creator that made it.
     */
    public void release(List<Particle> particleList) {
        int total = particleList.size();
        int creatorListSize = particleCreatorList.size();
        for (int i = 0; i < total; i++) {
            for (int j = 0; j < creatorListSize; j++) {
                ParticleCreator particleCreator = particleCreatorList.get(j);
                particleCreator.release(particleList.get(i));
            }
        }
    }

    /**
     * Hands every live click and touch particle to every creator; the lists themselves are not
     * emptied. Returns early when no creator list was set.
     */
    public void release() {
        if (particleCreatorList == null) {
            return;
        }

        int clickParticleListSize = clickParticleList.size();
        int touchParticleListSize = touchParticleList.size();
        int particleListSize = Math.max(clickParticleListSize, touchParticleListSize);

        int creatorListSize = particleCreatorList.size();

        for (int i = 0; i < particleListSize; i++) {
            for (int j = 0; j < creatorListSize; j++) {
                ParticleCreator particleCreator = particleCreatorList.get(j);
                if (i < clickParticleListSize) {
                    particleCreator.release(clickParticleList.get(i));
                }

                if (i < touchParticleListSize) {
                    particleCreator.release(touchParticleList.get(i));
                }
            }
        }
    }

    public void release(ParticleWithPaint particleWithPaint) {
        if (particleWithPaint == null) {
            return;
        }

        // A wrapper whose particle is marked inUse stays with the caller instead of going back to
        // the pool.
        if (particleWithPaint.particle.inUse) {
            return;
        }

        sPool.release(particleWithPaint);
    }
}
