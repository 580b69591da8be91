/*
 * Plays a particle as a frame animation. The lifetime is split into equal intervals, one per
 * bitmap, and each call swaps in the frame for the current interval and replaces the bounds with
 * its size scaled by viewClickSizeFactor.
 */
package hr.lanreren.touchtrace.transformer;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import hr.lanreren.touchtrace.Particle;
import hr.lanreren.touchtrace.ParticleTransformer;

import java.util.ArrayList;
import java.util.List;

public class ViewClickParticleTransformer implements ParticleTransformer {

    private long duration;
    private List<Bitmap> bitmapList;
    private float viewClickSizeFactor = 1f;

    public ViewClickParticleTransformer(long duration, List<Bitmap> bitmapList) {
        this.duration = duration;
        // This constructor copies the list. The three-argument constructor keeps the caller's list
        // instead, so later changes to that list show up here.
        this.bitmapList = new ArrayList<Bitmap>(bitmapList);
    }

    public ViewClickParticleTransformer(long duration, List<Bitmap> bitmapList, float viewClickSizeFactor) {
        this.duration = duration;
        this.bitmapList = bitmapList;
        this.viewClickSizeFactor = viewClickSizeFactor;
    }

    @Override
    public boolean transform(Particle particle, Paint paint, long currentTime) {
        final long lifeTime = currentTime - particle.timePoint.creationTime;
        final float interval = duration / (float) bitmapList.size();
        // Rounding centers the frames. A duration of 600 with 3 bitmaps gives 200 ms intervals:
        // frame 1 from 100 ms and removal at 500 ms. An empty list gives position 0 and immediate
        // removal.
        final int position = Math.round(lifeTime / interval);

        boolean toKill = position >= bitmapList.size();
        if (!toKill) {
            particle.bitmap = bitmapList.get(position);
            particle.bitmapSize = new RectF(0, 0, viewClickSizeFactor * particle.bitmap.getWidth(), viewClickSizeFactor * particle.bitmap.getHeight());
        }

        return toKill;
    }
}
