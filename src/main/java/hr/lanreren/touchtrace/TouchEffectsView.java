/*
 * A transparent SurfaceView overlay that draws touch-trail particles on a background thread.
 * Callers push motion events and click particles into synchronized lists and drop a ticket into a
 * blocking queue. The rendering thread feeds those lists to the particle generator, draws what it
 * generates and, when nothing is generated, blocks on the queue until a new ticket arrives.
 * startRendering creates the queue and the thread. stopRendering clears the running flag, wakes
 * the thread and joins it.
 */
package hr.lanreren.touchtrace;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hr.lanreren.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import ru.noties.debug.Debug;

public class TouchEffectsView extends SurfaceView {
    /**
     * Only its presence in the queue matters; one shared instance serves every wake-up.
     */
    private static final Object TICKET = new Object();
    private ParticleWithPaintGenerator particleWithPaintGenerator;
    private RenderingThread renderingThread;
    /**
     * Volatile because it is written by the caller's thread and read by the render loop.
     */
    private volatile boolean isRunning = true;
    /**
     * Holds only TICKET; each RenderingThread constructor replaces it and stopRendering sets it to
     * null.
     */
    private LinkedBlockingQueue mBlockingQueue;
    /**
     * Synchronized because entries are added on the caller's thread and drained on the render
     * thread.
     */
    private final List<MotionEvent> motionEventList = Collections.synchronizedList(new ArrayList<MotionEvent>());
    private final List<Particle> clickParticleList = Collections.synchronizedList(new ArrayList<Particle>());
    private boolean mEditorVisibilityFullscreen = false;
    private int mKeyboardHeight;

    public TouchEffectsView(Context context) {
        super(context);
        init();
    }

    public TouchEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchEffectsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Puts the surface above the window so particles are drawn over the other views.
        setZOrderOnTop(true);

        particleWithPaintGenerator = new ParticleWithPaintGenerator(getContext());
    }

    public void startRendering() {
        // At most one live thread; a call while a thread is alive does nothing.
        if (renderingThread == null || !renderingThread.isAlive()) {
            renderingThread = new RenderingThread(getHolder());
            // Set before start so a restart after stopRendering does not leave the loop
            // immediately.
            isRunning = true;
            renderingThread.start();
        }
    }

    public void stopRendering() {
        // Already stopped: only drop the references.
        if (!isRunning) {
            renderingThread = null;
            mBlockingQueue = null;
            return;
        }
        isRunning = false;
        if (renderingThread != null) {
            try {
                // The ticket releases a take() that has not begun yet, and the interrupt breaks
                // one already blocked; isRunning is already false, so the loop then exits.
                awardTicket();
                renderingThread.interrupt();
                // Ended before a later start can set isRunning again for a new thread.
                renderingThread.join();
            } catch (Exception e) {
                Debug.e(e);
            }
            renderingThread = null;
            mBlockingQueue = null;
        }
    }

    private void awardTicket() {
        // Before the first start or after a stop there is no queue, so events stay in the lists
        // for the next thread.
        if (mBlockingQueue != null) {
            mBlockingQueue.add(TICKET);
        }
    }

    public void startPath(int touchActivePointer) {
        particleWithPaintGenerator.setTouchActivePointer(touchActivePointer);
    }

    public void addMotionEvent(MotionEvent motionEvent) {
        motionEventList.add(motionEvent);
        awardTicket();
    }

    /**
     * A tap becomes a particle at the tap point, built with both extra arguments set to 0.
     */
    public void addClickEvent(float x, float y) {
        TimePoint timePoint = new TimePoint(x, y);
        clickParticleList.add(new Particle(timePoint, 0f, 0f));
        awardTicket();
    }

    public void setEditorVisibilityFullscreen(boolean isFullscreen) {
        mEditorVisibilityFullscreen = isFullscreen;
    }

    public void setKeyboardHeight(int height) {
        mKeyboardHeight = height;
    }

    /**
     * Basically, we need to compensate for overlayed edit text because we are not drawing over the edit text but over
     * other views and that's why need to compensate for underlying views height.
     */
    private int getExtractedEditTextHeight() {
        // Example: fullscreen editor in landscape, screen 400 px high, keyboard 250 px: particles
        // move 150 px up. In every other case the shift is 0.
        return (mEditorVisibilityFullscreen && getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) ? (int) (getScreenHeight() - mKeyboardHeight) : 0;
    }

    private float getScreenHeight() {
        // Converts the configuration's screen height in dp to pixels.
        return ViewUtils.convertDpToPixel(getContext().getResources().getConfiguration().screenHeightDp, getContext());
    }


    private class RenderingThread extends Thread {
        private SurfaceHolder surfaceHolder;

        RenderingThread(SurfaceHolder surfaceHolder) {
            setPriority(MIN_PRIORITY);
            this.surfaceHolder = surfaceHolder;
            this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
            // A new queue per thread, so tickets left from an earlier run cannot wake this one.
            mBlockingQueue = new LinkedBlockingQueue();
        }

        @Override
        public void run() {
            while (isRunning) {
                // Loops until the surface is valid before drawing.
                if (surfaceHolder == null || !surfaceHolder.getSurface().isValid()) {
                    continue;
                }

                try {

                    // Pending input goes in first so it appears in this same frame.
                    consumeMotionEvents();
                    List<ParticleWithPaint> particleWithPaintList =
                            particleWithPaintGenerator.generate();
                    Canvas canvas = surfaceHolder.lockCanvas();
                    if (canvas != null) {
                        draw(canvas, particleWithPaintList);
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        // Called only after the frame is posted.
                        particleWithPaintGenerator.release();
                        // A null list means nothing is left to animate, though this frame was
                        // still cleared.
                        if (particleWithPaintList == null) {
                            try {
                                // If nothing to draw, wait for motion event
                                mBlockingQueue.clear(); // Discard unprocessed tickets
                                // Events added since they were consumed have no ticket left.
                                if (motionEventList.isEmpty() && clickParticleList.isEmpty()) {
                                    mBlockingQueue.take(); // Ready for ticket
                                }
                            } catch (InterruptedException e) {
                                // An interrupt from stopRendering ends the wait; the loop
                                // condition then exits.
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Logged and swallowed so one failed frame does not stop the thread.
                    Debug.e(e);
                }
            }
        }

        private void consumeMotionEvents() {
            // Sizes are read once so entries appended during the loop are not fed this pass.
            int motionEventListSize = motionEventList.size();
            int clickParticleListSize = clickParticleList.size();
            if (motionEventListSize != 0 || clickParticleListSize != 0) {
                int max = Math.max(motionEventListSize, clickParticleListSize);
                // Interleaves the two lists by index: 3 motion events and 1 click are fed as m0,
                // c0, m1, m2.
                for (int i = 0; i < max; i++) {
                    if (i < motionEventListSize)
                        particleWithPaintGenerator.addMotionEvent(motionEventList.get(i));
                    if (i < clickParticleListSize)
                        particleWithPaintGenerator.addClickParticle(clickParticleList.get(i));
                }
                // Only what was fed is removed; events added meanwhile wait for the next pass.
                motionEventList.subList(0, motionEventListSize).clear();
                clickParticleList.subList(0, clickParticleListSize).clear();
            }
        }

        private void draw(Canvas canvas, List<ParticleWithPaint> particleWithPaintList) {
            // Wipes the whole surface to transparent so the previous frame's particles vanish.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (particleWithPaintList != null) {
                for (int i = 0, l = particleWithPaintList.size(); i < l; i++) {
                    ParticleWithPaint particleWithPaint = particleWithPaintList.get(i);
                    RectF rectF = new RectF(particleWithPaint.particle.bitmapSize);
                    // Centres the bitmap on the point: a 40x40 bitmap at (100, 100) is drawn from
                    // (80, 80).
                    float x = particleWithPaint.particle.timePoint.x - particleWithPaint.particle.bitmapSize.width() / 2f;
                    float y = particleWithPaint.particle.timePoint.y - particleWithPaint.particle.bitmapSize.height() / 2f;
                    int extractedEditTextHeight = getExtractedEditTextHeight();
                    // Lifted by the extracted edit text height so particles line up with the views
                    // under the editor.
                    rectF.offsetTo(x, y - extractedEditTextHeight);
                    // Marked in use only for the duration of the draw call.
                    particleWithPaint.particle.inUse = true;
                    canvas.drawBitmap(particleWithPaint.particle.bitmap, null, rectF, particleWithPaint.particlePaint);
                    particleWithPaint.particle.inUse = false;
                    // A decayed particle is handed back to the generator once it has been drawn
                    // for the last time.
                    if (particleWithPaint.particle.timePoint.isDecayed)
                        particleWithPaintGenerator.release(particleWithPaint);
                }
            }
        }

    }
}
