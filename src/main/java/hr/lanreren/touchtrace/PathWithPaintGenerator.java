/*
 * Records the active pointer's motion as time points in parallel layers, one per TimePointCreator,
 * each with its own chain of paint transformers. startNewPath(pointerId) must come before
 * addMotionEvent; it opens a new stroke, while older strokes stay listed so they can fade out.
 * Each generate() call ages every point, returns smoothed segments for the surviving points, and
 * then drops decayed points and strokes whose layers are all empty. calculatePointerRect sizes an
 * image around the newest point of the middle layer.
 */
package hr.lanreren.touchtrace;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import hr.lanreren.FlavorConfig;
import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class PathWithPaintGenerator {

    private int activePointerId = -1;
    private int pathNumber;
    /**
     * Strokes, then the layers inside a stroke, then the time points in a layer; layer j always
     * belongs to creator j.
     */
    private List<List<List<TimePoint>>> timePoint3DList = new ArrayList<>();
    /**
     * The stroke that receives new points; it is the same object that is stored in
     * timePoint3DList, and generate keeps it even when it is empty.
     */
    private List<List<TimePoint>> activeTimePoint2DList = new ArrayList<>();

    private List<List<TimePointPaintTransformer>> timePointPaintTransformer2DList = new ArrayList<>();
    private List<TimePointCreator> timePointCreatorList = new ArrayList<>();
    private List<TimePoint> decayedTimePoints = new ArrayList<>();
    private Paint mPaint;
    private Context context;

    public PathWithPaintGenerator(Context context, List<TimePointCreator> timePointCreatorList, List<List<TimePointPaintTransformer>> timePointPaintTransformer2DList) {
        this.context = context;
        this.timePointCreatorList.addAll(timePointCreatorList);
        this.timePointPaintTransformer2DList.addAll(timePointPaintTransformer2DList);

        // The lists are copied before this check, and a mismatch throws because layer i needs both
        // creator i and transformer list i.
        if (timePointCreatorList.size() != timePointPaintTransformer2DList.size()) {
            throw new IllegalStateException("TimePointCreatorList size must be equal to TimePointPaintTransformer2DList!");
        }

        this.pathNumber = timePointCreatorList.size();
        this.mPaint = createPaint();
    }

    public void addMotionEvent(MotionEvent event) {
        if (activePointerId == -1) {
            return;
        }

        if (event == null) {
            return;
        }

        int pointerIndex = event.findPointerIndex(activePointerId);

        if (pointerIndex == -1) {
            return;
        }

        int eventHistorySize = event.getHistorySize();

        // Points go in oldest first, and each sample adds one point to every layer: two history
        // samples and three layers give each layer three points, counting the current one.
        for (int position = 0; position < eventHistorySize; position++) {
            for (int pathIndex = 0; pathIndex < pathNumber; pathIndex++) {
                activeTimePoint2DList.get(pathIndex).add(timePointCreatorList.get(pathIndex).createTimePoint(event.getHistoricalX(pointerIndex, position), event.getHistoricalY(pointerIndex, position)));
            }
        }

        for (int pathIndex = 0; pathIndex < pathNumber; pathIndex++) {
            activeTimePoint2DList.get(pathIndex).add(timePointCreatorList.get(pathIndex).createTimePoint(event.getX(pointerIndex), event.getY(pointerIndex)));
        }
    }

    public void startNewPath(int pointerId) {
        this.activePointerId = pointerId;
        activeTimePoint2DList = new ArrayList<>();

        for (int i = 0; i < pathNumber; i++) {
            activeTimePoint2DList.add(new ArrayList<TimePoint>());
        }

        timePoint3DList.add(activeTimePoint2DList);
    }

    public RectF calculatePointerRect(float bitmapWidth, float bitmapHeight) {

        if (activeTimePoint2DList.isEmpty()) {
            return null;
        }

        // The middle layer is used: index 1 of 3 layers, or index 0 of a single layer.
        List<TimePoint> activeTimePointList = activeTimePoint2DList.get(pathNumber / 2);

        if (activeTimePointList.isEmpty()) {
            return null;
        }

        TimePoint lastTimePoint = activeTimePointList.get(activeTimePointList.size() - 1);

        // The image grows with the number of live points in this layer and stops at half size; 40
        // points with a factor of 20 give 2, which is capped to 0.5.
        float sizeFactor = Math.min(0.5f, activeTimePointList.size() / FlavorConfig.instance().touchPointerSizeFactor());

        float halfW = bitmapWidth / 2f * sizeFactor * FlavorConfig.instance().touchPointerResizeFactor();
        float halfH = bitmapHeight / 2f * sizeFactor * FlavorConfig.instance().touchPointerResizeFactor();

        // Centred on the newest point: a 100 px wide image at factor 0.5 and resize factor 1 gets
        // halfW 25, giving a 50 px wide rectangle.
        return new RectF(lastTimePoint.x - halfW, lastTimePoint.y - halfH, lastTimePoint.x + halfW, lastTimePoint.y + halfH);
    }

    public List<PathWithPaint> generate() {
        int timePoint3DListSize = timePoint3DList.size();

        List<PathWithPaint> result = null;

        // Returns null when no stroke is stored; otherwise returns a list, which may be empty.
        if (timePoint3DListSize == 0) {
            return null;
        }

        result = new ArrayList<>();

        // Paths are removed by identity: an empty path equals every other empty path, the active
        // one among them.
        Set<List<List<TimePoint>>> tempTimePoint3DSet = Collections.newSetFromMap(new IdentityHashMap<List<List<TimePoint>>, Boolean>());
        List<List<TimePoint>> tempTimePoint2DList = new ArrayList<>();

        for (int i = 0; i < timePoint3DListSize; i++) {
            List<List<TimePoint>> pathList = timePoint3DList.get(i);

            if (pathList.isEmpty() && pathList != activeTimePoint2DList) {
                tempTimePoint3DSet.add(pathList);
                continue;
            }

            int pathListSize = pathList.size();

            for (int j = 0; j < pathListSize; j++) {
                List<TimePoint> timePointList = pathList.get(j);

                if (timePointList.isEmpty() && pathList != activeTimePoint2DList) {
                    tempTimePoint2DList.add(timePointList);
                    continue;
                }

                List<PathWithPaint> pathWithPaintList = createPathWithPaintList(j, timePointList);
                result.addAll(pathWithPaintList);

                // This layer's decayed points are dropped after drawing and the shared list is
                // reset, so it only ever holds one layer's points.
                timePointList.removeAll(decayedTimePoints);
                decayedTimePoints.clear();
            }

            // Layer j keeps index j, the index of its creator's transformers, so a path goes only
            // once all its layers are empty.
            if (tempTimePoint2DList.size() == pathListSize) {
                // A layer emptied by decay in this frame is counted only on the next call, so a
                // stroke goes away one frame after its last point decays.
                tempTimePoint3DSet.add(pathList);
            }
            tempTimePoint2DList.clear();
        }

        timePoint3DList.removeAll(tempTimePoint3DSet);

        return result;
    }

    /**
     * Turns one layer into one segment per live point after the first, each drawn with that
     * point's paint, and joins midpoints with quadratic curves for smoothing. For live points A,
     * B, C, D: B gives a line from A to mid(A,B), C gives a curve through control point B to
     * mid(B,C), and D, the last point, gives a straight line from mid(B,C) to D.
     */
    private List<PathWithPaint> createPathWithPaintList(int typeIndex, List<TimePoint> timePointList) {

        List<PathWithPaint> withPaintList = new ArrayList<>();

        if (timePointList.isEmpty()) {
            return withPaintList;
        }

        // Index of the first point that has not decayed yet, -1 until one is found
        int firstActivePointIndex = -1;
        Path currentPath;

        float x1 = 0, y1 = 0, x2, y2;
        long currentTime = System.currentTimeMillis();

        int timePointListSize = timePointList.size();

        for (int k = 0; k < timePointListSize; k++) {
            currentPath = new Path();

            TimePoint timePoint = timePointList.get(k);
            // Every point is transformed, including the first live one, which updates its decay
            // flag but adds no segment.
            Paint tracePaint = transformTimePoint(typeIndex, timePoint, currentTime);

            if (timePoint.isDecayed) {
                continue;
            }

            if (firstActivePointIndex == -1) {
                x1 = timePoint.x;
                y1 = timePoint.y;
                firstActivePointIndex = k;
            } else {
                TimePoint last = timePointList.get(k - 1);
                currentPath.moveTo(x1, y1);

                // The last point is joined by a straight line, so the trace reaches the newest
                // point instead of stopping at a midpoint.
                if (k == timePointList.size() - 1) {
                    currentPath.lineTo(timePoint.x, timePoint.y);
                } else {
                    x2 = (last.x + timePoint.x) / 2.0f;
                    y2 = (last.y + timePoint.y) / 2.0f;

                    // The segment right after the first live point is a straight line, since there
                    // is no earlier midpoint to curve from.
                    if (k == firstActivePointIndex + 1) {
                        currentPath.lineTo(x2, y2);
                    } else {
                        currentPath.quadTo(last.x, last.y, x2, y2);
                    }

                    x1 = x2;
                    y1 = y2;
                }

                withPaintList.add(new PathWithPaint(currentPath, tracePaint));
            }
        }

        return withPaintList;
    }

    /**
     * Applies the layer's transformers in order to a fresh paint. The first transformer that
     * reports decay stops the chain, queues the point for removal and makes the result null; if
     * none does, the last transformer's answer is what stays in isDecayed.
     */
    private Paint transformTimePoint(int typeIndex, TimePoint timePoint, long currentTime) {
        Paint currentPaint = createPaint();

        List<TimePointPaintTransformer> transformerList = timePointPaintTransformer2DList.get(typeIndex);

        int transformerListSize = transformerList.size();
        for (int i = 0; i < transformerListSize; i++) {
            TimePointPaintTransformer transformer = transformerList.get(i);
            timePoint.isDecayed = transformer.transform(timePoint, currentPaint, currentTime);
            if (timePoint.isDecayed) {
                decayedTimePoints.add(timePoint);
                currentPaint = null;
                break;
            }
        }

        return currentPaint;
    }

    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6.0f);
        // Needs KeyboardGlobalState.keyboardTheme loaded whenever a paint is made, including in
        // the constructor; produces 6 px strokes in the theme's trace colour.
        paint.setColor(ViewUtils.colorHexToInt(KeyboardGlobalState.keyboardTheme.traceColor));
        return paint;
    }
}
