/*
 * Draws touch trails on a transparent SurfaceView placed above the window, using a background
 * thread. The UI thread passes MotionEvents to addMotionEvent, which puts them in a synchronized
 * list and adds a ticket to a blocking queue. RenderingThread empties that list into the shared
 * PathWithPaintGenerator, asks it for paths and draws them, plus an optional pointer bitmap that
 * turns with the swipe direction. When there is nothing to draw, the thread blocks until the next
 * ticket arrives. startRendering creates the queue, so tickets only start once it has run;
 * stopRendering wakes the thread, joins it and drops the queue.
 */
package hr.lanreren.touchtrace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hr.lanreren.FlavorConfig;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.enums.SwipeDirection;
import hr.lanreren.utils.TouchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import ru.noties.debug.Debug;

/**
 * Transparent surface layer that draws touch trail.
 */

public class TouchTrailView extends SurfaceView {

    /**
     * The single token put into the queue; only the arrival of some element matters to take(), not
     * its identity.
     */
    private static final Object TICKET = new Object();
    private RenderingThread renderingThread;
    /**
     * Written by startRendering and stopRendering on the caller's thread and read by the render
     * loop, hence volatile.
     */
    private volatile boolean isRunning = true;
    /**
     * Created anew by each RenderingThread and set to null by stopRendering, so tickets before
     * start or after stop are silently skipped.
     */
    private LinkedBlockingQueue mBlockingQueue;


    /**
     * Decoded from the flavor's pointer image resources; an empty list means no pointer bitmap is
     * ever drawn.
     */
    private List<Bitmap> touchTrailPointerBitmapList;
    /**
     * Stays 0 with a single image; with several it is set to 0 or 1 by swipe direction in draw.
     */
    private int selectedTouchBitmapIndex = 0;

    /**
     * Only created when pointer images exist, and only used under the same condition.
     */
    private Paint touchTrailPointerPaint;

    private PathWithPaintGenerator pathWithPaintGenerator;

    /**
     * Holds the rotation from the angle between the last two distinct pointer centres.
     */
    private Matrix mMatrix;

    /**
     * Reference direction: when a new movement differs from it while touched, the pointer image is
     * re-picked and this becomes the new reference.
     */
    private SwipeDirection mFirstSwipeDirection;
    private SwipeDirection mCurrentSwipeDirection;

    /**
     * Centres of the pointer rectangle, truncated to whole pixels; both are created lazily on the
     * first multi-image draw.
     */
    private Point mPreviousPoint;
    private Point mCurrentPoint;

    private int pointerGraphicWidth;
    private int pointerGraphicHeight;

    /**
     * Set from outside by setBeingTouched; gates whether a direction change may swap the pointer
     * image.
     */
    private boolean isBeingTouched = false;


    /**
     * Filled by addMotionEvent and drained by the rendering thread on every loop pass; synchronized
     * because the UI thread adds while the rendering thread reads.
     */
    private final List<MotionEvent> motionEventList = Collections.synchronizedList(new ArrayList<MotionEvent>());


    public TouchTrailView(Context context) {
        super(context);
        init();
    }

    public TouchTrailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchTrailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        mMatrix = new Matrix();

        // Puts the surface above the window so the trail is drawn over the views beneath it.
        setZOrderOnTop(true);
        pathWithPaintGenerator = new PathWithPaintGenerator(
                getContext()
                , FlavorConfig.instance().touchTrailTimePointCreatorList(getContext())
                , FlavorConfig.instance().touchTrailTransformer2DList(getContext())
        );


        touchTrailPointerBitmapList = new ArrayList<>();


        // With a null or empty resource list the bitmap list stays empty and the paint stays null.
        if (FlavorConfig.instance().touchPointerImageResList() != null && FlavorConfig.instance().touchPointerImageResList().size() > 0) {

            List<Integer> imageResList = FlavorConfig.instance().touchPointerImageResList();

            int size = imageResList.size();

            for (int position = 0; position < size; position++) {

                Integer imageResId = imageResList.get(position);

                touchTrailPointerBitmapList.add(BitmapFactory.decodeResource(getResources(), imageResId));

                // Width and height always come from the image at index 0 (selectedTouchBitmapIndex is
                // 0 here), so every pointer image is drawn at that size.
                pointerGraphicWidth = touchTrailPointerBitmapList.get(selectedTouchBitmapIndex).getWidth();
                pointerGraphicHeight = touchTrailPointerBitmapList.get(selectedTouchBitmapIndex).getHeight();
            }


            touchTrailPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            touchTrailPointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            touchTrailPointerPaint.setDither(true);

        }
    }

    /**
     * Starts a thread only if none exists or the last one has ended. A restart also resets the run
     * flag that stopRendering cleared.
     */
    public void startRendering() {
        if (renderingThread == null || !renderingThread.isAlive()) {
            renderingThread = new RenderingThread(getHolder());
            isRunning = true;
            renderingThread.start();
        }
    }

    private class RenderingThread extends Thread {
        private SurfaceHolder surfaceHolder;

        RenderingThread(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
            // Transparent format lets the pixels cleared in draw show the views under the surface.
            this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
            mBlockingQueue = new LinkedBlockingQueue();
        }

        /**
         * Each pass drains pending events, generates paths, locks, draws and posts one frame.
         * Exceptions from a pass are logged and the loop goes on; it ends only once isRunning is
         * false.
         */
        @Override
        public void run() {

            while (isRunning) {
                // An invalid surface makes the pass do nothing, and the loop tries again.
                if (surfaceHolder != null
                        && surfaceHolder.getSurface().isValid()) {
                    try {
                        consumeMotionEvents();
                        List<PathWithPaint> pathWithPaintList = pathWithPaintGenerator.generate();


                        Canvas canvas;
                        try {
                            // A throw or a null canvas both drop this frame; continue goes back to
                            // the while check.
                            canvas = surfaceHolder.lockCanvas();
                        } catch (Exception e) {
                            // surface not available, retry on next loop
                            continue;
                        }
                        if (canvas == null) {
                            continue;
                        }
                        draw(canvas, pathWithPaintList);
                        surfaceHolder.unlockCanvasAndPost(canvas);

                        // A null or empty list means the trail has fully faded, so the thread
                        // blocks until addMotionEvent or stopRendering adds a ticket. Tickets pile
                        // up: five events added in between leave five tickets, so take() returns
                        // five times without waiting.
                        if (pathWithPaintList == null || pathWithPaintList.isEmpty()) {
                            // nothing left to draw, wait for the next ticket
                            try {
                                clearCanvas(getHolder());
                                mBlockingQueue.take();
                            } catch (InterruptedException e) {
                                // An interrupt is only printed; the loop then re-reads isRunning.
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        Debug.e(e);
                    }
                }

            }


        }

        private void consumeMotionEvents() {
            // The size is taken once, so events the UI thread appends while this loop runs are
            // left for the next pass.
            int size = motionEventList.size();
            for (int position = 0; position < size; position++) {
                MotionEvent motionEvent = motionEventList.get(position);
                pathWithPaintGenerator.addMotionEvent(motionEvent);
            }
            // Only the events handed on are removed; those added meanwhile wait for the next pass.
            motionEventList.subList(0, size).clear();
        }

        private void draw(Canvas canvas, List<PathWithPaint> pathWithPaintList) {
            // CLEAR sets every pixel to transparent, so each frame starts empty rather than on top
            // of the previous buffer contents.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //very important!!

            for (int position = 0, size = pathWithPaintList == null ? 0 : pathWithPaintList.size(); position < size; position++) {
                PathWithPaint pathWithPaint = pathWithPaintList.get(position);

                canvas.drawPath(pathWithPaint.path, pathWithPaint.paint);

            } //for

            // The pointer is drawn only when images were loaded and the global visual effect flag
            // is on.
            if (touchTrailPointerBitmapList.size() != 0 && KeyboardGlobalState.isVisualEffectEnabled == true) {

                // The generator places a pointer-sized rectangle; null means there is no pointer
                // to show this frame.
                RectF dstRect = pathWithPaintGenerator.calculatePointerRect(pointerGraphicWidth, pointerGraphicHeight);
                if (dstRect != null) {

                    //if only one image
                    if (touchTrailPointerBitmapList.size() == 1) {
                        canvas.drawBitmap(touchTrailPointerBitmapList.get(selectedTouchBitmapIndex), null, dstRect, touchTrailPointerPaint);
                    } else if (touchTrailPointerBitmapList.size() > 1) {

                        // Both points start at the first centre, so the first frame counts as no
                        // movement.
                        if (mPreviousPoint == null) {
                            mPreviousPoint = new Point((int) dstRect.centerX(), (int) dstRect.centerY());
                        }

                        if (mCurrentPoint == null) {
                            mCurrentPoint = new Point((int) dstRect.centerX(), (int) dstRect.centerY());
                        }

                        mCurrentPoint.set((int) dstRect.centerX(), (int) dstRect.centerY());

                        // Direction and rotation are only recomputed when the centre moved;
                        // otherwise the current image is drawn again.
                        if (!mCurrentPoint.equals(mPreviousPoint.x, mPreviousPoint.y)) {

                            if (mFirstSwipeDirection == null) {
                                mFirstSwipeDirection = TouchUtils.lineDirection(mPreviousPoint, mCurrentPoint);
                            }

                            mCurrentSwipeDirection = TouchUtils.lineDirection(mPreviousPoint, mCurrentPoint);

                            mMatrix.setRotate(TouchUtils.getAngleBetweenPoints(mPreviousPoint, mCurrentPoint));

                            //pick the pointer image when the swipe direction changes
                            if (mFirstSwipeDirection != mCurrentSwipeDirection && isBeingTouched()) {

                                switch (mCurrentSwipeDirection) {
                                    case UP:
                                    case UP_RIGHT:
                                    case RIGHT:
                                    case DOWN_RIGHT:
                                        selectedTouchBitmapIndex = 0;
                                        break;

                                    case DOWN:
                                    case DOWN_LEFT:
                                    case LEFT:
                                    case UP_LEFT:
                                        selectedTouchBitmapIndex = 1;
                                        break;
                                }

                                mFirstSwipeDirection = mCurrentSwipeDirection;
                            }
                            // Updated only after real movement, so the next direction is measured
                            // from the last distinct centre.
                            mPreviousPoint.set(mCurrentPoint.x, mCurrentPoint.y);
                        }

                        canvas.drawBitmap(touchTrailPointerBitmapList.get(selectedTouchBitmapIndex), null, dstRect, touchTrailPointerPaint);
                    }
                }


            }


        }

    } //RenderingThread

    /**
     * Runs on the caller's thread against the generator that the render thread also uses.
     */
    public void startPath(int pointerId) {
        pathWithPaintGenerator.startNewPath(pointerId);
    }

    /**
     * Null events are ignored. Each stored event adds one ticket so a blocked render thread wakes
     * up.
     */
    public void addMotionEvent(MotionEvent motionEvent) {
        if (motionEvent != null) {
            motionEventList.add(motionEvent);

            //awardTicket
            awardTicket();
        }
    }

    private void awardTicket() {
        if (mBlockingQueue != null) mBlockingQueue.add(TICKET);
    }

    /**
     * The order matters: clear the flag, drop pending events, add a ticket to release a blocked
     * take(), then join. Thread and queue are then nulled so startRendering builds fresh ones.
     */
    public void stopRendering() {
        isRunning = false;

        motionEventList.clear();
        if (mBlockingQueue != null) {
            mBlockingQueue.add(TICKET);
        }

        if (renderingThread != null) {
            try {
                // Blocks the caller until run() returns after it sees isRunning false.
                renderingThread.join();


                renderingThread.interrupt();
                clearCanvas(getHolder());
            } catch (InterruptedException e) {
                Debug.e(e);
            }
            renderingThread = null;
        }
        mBlockingQueue = null;

    }

    public void clearCanvas(SurfaceHolder holder) {
    }

    /**
     * Drops queued tickets, so the render thread blocks at its next empty frame instead of passing
     * through stale ones.
     */
    public void cleanUp() {
        if (mBlockingQueue != null) mBlockingQueue.clear();
    }

    public boolean isBeingTouched() {
        return isBeingTouched;
    }

    /**
     * Read by the rendering thread when deciding whether a direction change may switch the pointer
     * image.
     */
    public void setBeingTouched(boolean beingTouched) {
        isBeingTouched = beingTouched;
    }

}
