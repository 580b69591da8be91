/*
 * Classifies one pointer's recorded touch history and maps strokes onto keyboard rows.
 * getMotionType first checks whether the samples form a long straight stroke (action), and only
 * then whether their summed path is long enough (gesture). Both tests read pointer positions from
 * each MotionEvent through motionEventToPoint, which yields null when the pointer is absent. The
 * geometry helpers measure distances, angles and segment crossings on integer Points, and
 * lineDirection sorts an angle into one of the SwipeDirection values. The length thresholds are
 * mutable static fields read on every check, so changing them affects every later classification.
 */
package hr.lanreren.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import hr.lanreren.enums.MotionType;
import hr.lanreren.enums.SwipeDirection;
import hr.lanreren.gesturedetector.PointCloud;
import hr.lanreren.gesturedetector.PointCloudPoint;
import hr.lanreren.model.KeyboardRow;

import java.util.ArrayList;
import java.util.List;

import ru.noties.debug.Debug;

public class TouchUtils {

    /**
     * Allowed distance of any sample from the start-to-end line, as a fraction of that line's
     * length; a 200 px stroke tolerates 30 px.
     */
    private static final float POINT_TO_LINE_TOLERANCE = 0.15f;
    /**
     * Half-width in degrees of each cardinal band in lineDirection; the diagonal bands get the 60
     * degrees left between two cardinal bands.
     */
    private static final float DIRECTION_DEGREE_TOLERANCE = 15f;

    /**
     * Shortest start-to-end distance accepted by isMotionLine; public and non-final, so a new
     * value applies from the next call on.
     */
    public static float MIN_LINE_LENGTH = 80; // px
    /**
     * Start-to-end distance an action stroke must reach in addition to passing isMotionLine.
     */
    public static float MIN_LINE_LENGTH_ACTION = 140; // px
    /**
     * Path length, summed over consecutive samples, that a gesture must reach.
     */
    public static float MIN_LINE_LENGTH_GESTURE = 140; // px

    /*
     * Helpful methods
     */

    // 0 = tap, 1 = single line action, 2 = gesture
    @MotionType
    public static int getMotionType(List<MotionEvent> motionEventList, int pointerId) {
        // Stays NONE for an empty list or when neither test passes; for example, a straight 100 px
        // swipe is too short for the 140 px action check, and its path is also under 140 px.
        int motionType = MotionType.NONE;

        if (!motionEventList.isEmpty()) {
            // Action is tested first, so a straight stroke long enough for both tests is reported
            // as ACTION; only a path that fails the action test and still sums to 140 px becomes
            // GESTURE.
            if (TouchUtils.isMotionAction(motionEventList, pointerId)) {
                motionType = MotionType.ACTION;
            } else if (TouchUtils.isMotionGesture(motionEventList, pointerId)) {
                motionType = MotionType.GESTURE;
            }
        }

        return motionType;
    }

    public static boolean isMotionInHold(MotionEvent motionStartEvent, MotionEvent motionLastEvent, int pointerId, int touchSlop) {
        // Compares only the first and last events; a pointer missing from either makes lineLength
        // return 0, which counts as a hold for any positive touchSlop.
        return (motionStartEvent != null && motionLastEvent != null  && TouchUtils.lineLength(motionStartEvent, motionLastEvent, pointerId) < touchSlop);
    }

    public static Point motionEventToPoint(MotionEvent motionEvent, int pointerId) {
        Point point;

        // findPointerIndex returns -1 when the pointer is not part of this event, and that case
        // yields null.
        int pointerIndex = motionEvent.findPointerIndex(pointerId);

        if (pointerIndex == -1) {
            point = null;
        } else {
            // Float coordinates are rounded to whole pixels.
            point = new Point(Math.round(motionEvent.getX(pointerIndex)), Math.round(motionEvent.getY(pointerIndex)));
        }

        return point;
    }

    public static void motionEventToPoint(MotionEvent motionEvent, int pointerId, Point pointToFill) {
        int pointerIndex = motionEvent.findPointerIndex(pointerId);

        // When the pointer is absent, pointToFill keeps whatever value it already had.
        if (pointerIndex != -1) {
            pointToFill.set(Math.round(motionEvent.getX(pointerIndex)), Math.round(motionEvent.getY(pointerIndex)));
        }
    }

    public static boolean startAndEndPointFromMotionEventList(List<MotionEvent> motionEvents, int pointerId, Point startPoint, Point endPoint) {
        boolean hasStartAndEndPoints;

        Point start = null, end = null;
        int listSize = motionEvents.size();
        // Walks inward from both ends at once: start is the first event holding the pointer and
        // end is the last. For example, with five events where only indices 1 to 3 hold it, i = 1
        // sets start from event 1 and end from event 3.
        for (int i = 0; i < listSize; i++) {
            if (start == null) start = TouchUtils.motionEventToPoint(motionEvents.get(i), pointerId);
            if (end == null) end = TouchUtils.motionEventToPoint(motionEvents.get(motionEvents.size() - 1 - i), pointerId);

            if (start != null && end != null) {
                break;
            }
        }

        // The out-parameters are written only on success; an empty list, or a pointer absent from
        // every event, returns false and leaves them untouched.
        if (start == null || end == null) {
            hasStartAndEndPoints = false;
        } else {
            startPoint.set(start.x, start.y);
            endPoint.set(end.x, end.y);

            hasStartAndEndPoints = true;
        }

        return hasStartAndEndPoints;
    }

    public static KeyboardRow keyboardFieldContainingLine(Point p0, Point p1, List<KeyboardRow> keyboardFieldList, boolean checkForIntersectingLineIfFieldNotFound) {
        KeyboardRow keyboardField = null;

        List<KeyboardRow> intersectingFields = new ArrayList<>();

        // Rows are tested in list order and the first hit wins, so an earlier row whose enlarged
        // rect holds both points is chosen over a later row that holds them exactly.
        for (KeyboardRow dbField : keyboardFieldList) {
            // Rect.contains is half-open, so a point on the right or bottom edge counts as
            // outside.
            if (dbField.rect.contains(p0.x, p0.y) && dbField.rect.contains(p1.x, p1.y)) {
                keyboardField = dbField;
                break;
            }

            if (checkForIntersectingLineIfFieldNotFound) {
                // We didn't get a "perfect" match
                // Let's check if the field expanded by half its size contains the line
                Rect extendedRect = expandRectBy50Percent(dbField.rect);
                // The enlarged rect is twice the row's width and height around the same centre.
                if (extendedRect.contains(p0.x, p0.y) && extendedRect.contains(p1.x, p1.y)) {
                    keyboardField = dbField;
                    break;
                } else {
                    List<Point> intersections = rectIntersectsLine(dbField.rect, p0, p1);
                    if (intersections.size() > 0) {
                        intersectingFields.add(dbField);
                    }
                }
            }
        }

        // Null when no row matched.
        return keyboardField;
    }

    public static KeyboardRow keyboardFieldContainingPoint(Point point, List<KeyboardRow> keyboardFieldList) {
        KeyboardRow keyboardField = null;

        // Rows without a rect are skipped; the first row whose rect holds the point is returned,
        // otherwise null.
        for (KeyboardRow key : keyboardFieldList) {
            if (key.rect != null && key.rect.contains(point.x, point.y)) {
                keyboardField = key;
                break;
            }
        }

        return keyboardField;
    }

    /**
     * Synchronized on the TouchUtils class, so concurrent calls run one at a time.
     */
    public static synchronized PointCloud motionEventsToPointCloudGesture(List<MotionEvent> motionEvents, int pointerId) {
        ArrayList<PointCloudPoint> pointCloudPoints = new ArrayList<>();
        MotionEvent motionEvent;
        int numberOfMotionEvents = motionEvents.size();

        for (int i = 0; i < numberOfMotionEvents; i++) {
            motionEvent = motionEvents.get(i);

            int pointerIndex = motionEvent.findPointerIndex(pointerId);
            // Events that lack the pointer are dropped; kept samples keep their float coordinates
            // unrounded.
            if (pointerIndex > -1) {
                pointCloudPoints.add(new PointCloudPoint(motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex), 0));
            }
        }

        return new PointCloud("input gesture", pointCloudPoints);
    }

    /*
     * Private methods
     */

    private static boolean isMotionLine(List<MotionEvent> motionEvents, int pointerId) {
        // Accepts the stroke only if its start-to-end distance reaches MIN_LINE_LENGTH and every
        // sample lies within 15 percent of that distance from the line through both ends. For
        // start (0,0) and end (200,0) the limit is 30 px, so (100,25) passes and (100,35) rejects
        // the stroke.
        boolean isMotionLine = false;

        if (motionEvents != null && !motionEvents.isEmpty()) {
            // Check for line start and end points
            Point start = new Point();
            Point end = new Point();
            boolean lineStartAndEndSet = TouchUtils.startAndEndPointFromMotionEventList(motionEvents, pointerId, start, end);

            if (!lineStartAndEndSet) {
                Debug.d("Motion failed line check! Could not find start or end point with pointerId %d", pointerId);

                return false;
            }

            if (TouchUtils.lineLength(start, end) < MIN_LINE_LENGTH) {
                Debug.d("Motion failed line length check! Line length: %f", TouchUtils.lineLength(start, end));

                return false;
            }

            double pointDeviation = POINT_TO_LINE_TOLERANCE * TouchUtils.lineLength(start, end);

            for (MotionEvent motionEvent : motionEvents) {
                Point point = TouchUtils.motionEventToPoint(motionEvent, pointerId);
                // Samples without the pointer are skipped. pointToLineDistance measures to the
                // infinite line, so samples beyond either end along the same direction still pass.
                if (point != null) {
                    if (TouchUtils.pointToLineDistance(start, end, point) > pointDeviation) {
                        return false;
                    }
                }
            }

            isMotionLine = true;
        }

        return isMotionLine;
    }

    private static boolean isMotionAction(List<MotionEvent> motionEvents, int pointerId) {
        // Start and end are looked up here for the length check and again inside isMotionLine;
        // both lookups read the same list.
        boolean isAction = false;

        if (motionEvents != null && !motionEvents.isEmpty()) {
            // Check for line start and end points
            Point start = new Point();
            Point end = new Point();
            boolean lineStartAndEndSet = TouchUtils.startAndEndPointFromMotionEventList(motionEvents, pointerId, start, end);

            if (!lineStartAndEndSet) {
                Debug.d("Motion failed line check! Could not find start or end point with pointerId %d", pointerId);

                return false;
            }

            // Short-circuit: the 140 px check runs only after isMotionLine passes, so a stroke
            // between 80 and 140 px can be a line yet never an action.
            isAction = isMotionLine(motionEvents, pointerId) && TouchUtils.lineLength(start, end) >= MIN_LINE_LENGTH_ACTION;
        }

        return isAction;
    }

    private static boolean isMotionGesture(List<MotionEvent> motionEvents, int pointerId) {
        // Sums distances between consecutive samples rather than start to end, so a loop that
        // returns near its start can still qualify; fewer than two events give 0 and fail.
        float length = 0f;

        int size = motionEvents.size();
        for (int i = 0; i < size; i++) {
            MotionEvent motionEvent = motionEvents.get(i);
            int index = motionEvents.indexOf(motionEvent);
            if (index != 0) {
                // A segment where either event lacks the pointer adds 0.
                length += lineLength(motionEvents.get(index - 1), motionEvent, pointerId);
            }
        }

        return length >= MIN_LINE_LENGTH_GESTURE;
    }

    private static double pointToLineDistance(Point start, Point end, Point point) {
        // The distance is the cross product of (end - start) and (point - start) divided by the
        // segment length; start (0,0), end (4,0) and point (2,3) give |2*0 - 3*4| / 4 = 3.
        double normalLength = Math.sqrt((end.x - start.x) * (end.x - start.x) + (end.y - start.y) * (end.y - start.y));
        double distance;
        if (normalLength > 0) {
            distance = Math.abs((point.x - start.x) * (end.y - start.y) - (point.y - start.y) * (end.x - start.x)) / normalLength;
        } else {
            // Start and end coincide, so normalLength is 0 and every point gets distance 0.
            distance = normalLength;
        }

        return distance;
    }

    public static double lineLength(Point p0, Point p1) {
        // Euclidean distance; the squares are computed in int before the square root.
        return Math.sqrt((p1.x - p0.x) * (p1.x - p0.x) + (p1.y - p0.y) * (p1.y - p0.y));
    }

    public static double lineLength(MotionEvent start, MotionEvent end, int pointerId) {
        Point startPoint = TouchUtils.motionEventToPoint(start, pointerId);
        Point endPoint = TouchUtils.motionEventToPoint(end, pointerId);

        double length;

        // A pointer missing from either event gives length 0 rather than null.
        if (startPoint == null || endPoint == null) {
            length = 0;
        } else {
            length = TouchUtils.lineLength(startPoint, endPoint);
        }

        return length;
    }

    public static SwipeDirection lineDirection(Point p0, Point p1) {
        // compute the angle of the line in radian measure and convert to degree
        float angle = (float) Math.toDegrees(Math.atan2(p1.y - p0.y, p1.x - p0.x) + Math.PI / 2);
        // offset the angle so that up is zero and it increases clockwise

        if (angle < 0) {
            // atan2 spans -180 to 180, so after the +90 shift the angle lies in -90 to 270. Adding
            // 360 brings it into 0 to 360 with screen y pointing down: up is 0, right 90, down
            // 180, left 270. For example, (0,0) to (100,-100) gives -45 + 90 = 45.
            angle += 360f;
        }

        SwipeDirection direction;

        // With the 15 degree tolerance the bands are UP_RIGHT (15,75], RIGHT (75,105], DOWN_RIGHT
        // (105,165], DOWN (165,195], DOWN_LEFT (195,255], LEFT (255,285] and UP_LEFT (285,345]; an
        // angle of 45 therefore lands in UP_RIGHT.
        if (swipeDirectionToDegrees(SwipeDirection.UP) + DIRECTION_DEGREE_TOLERANCE < angle &&
                swipeDirectionToDegrees(SwipeDirection.RIGHT) - DIRECTION_DEGREE_TOLERANCE >= angle) {
            direction = SwipeDirection.UP_RIGHT;
        } else if (swipeDirectionToDegrees(SwipeDirection.RIGHT) - DIRECTION_DEGREE_TOLERANCE < angle &&
                swipeDirectionToDegrees(SwipeDirection.RIGHT) + DIRECTION_DEGREE_TOLERANCE >= angle) {
            direction = SwipeDirection.RIGHT;
        } else if (swipeDirectionToDegrees(SwipeDirection.RIGHT) + DIRECTION_DEGREE_TOLERANCE < angle &&
                swipeDirectionToDegrees(SwipeDirection.DOWN) - DIRECTION_DEGREE_TOLERANCE >= angle) {
            direction = SwipeDirection.DOWN_RIGHT;
        } else if (swipeDirectionToDegrees(SwipeDirection.DOWN) - DIRECTION_DEGREE_TOLERANCE < angle &&
                swipeDirectionToDegrees(SwipeDirection.DOWN) + DIRECTION_DEGREE_TOLERANCE >= angle) {
            direction = SwipeDirection.DOWN;
        } else if (swipeDirectionToDegrees(SwipeDirection.DOWN) + DIRECTION_DEGREE_TOLERANCE < angle &&
                swipeDirectionToDegrees(SwipeDirection.LEFT) - DIRECTION_DEGREE_TOLERANCE >= angle) {
            direction = SwipeDirection.DOWN_LEFT;
        } else if (swipeDirectionToDegrees(SwipeDirection.LEFT) - DIRECTION_DEGREE_TOLERANCE < angle &&
                swipeDirectionToDegrees(SwipeDirection.LEFT) + DIRECTION_DEGREE_TOLERANCE >= angle) {
            direction = SwipeDirection.LEFT;
        } else if (swipeDirectionToDegrees(SwipeDirection.LEFT) + DIRECTION_DEGREE_TOLERANCE < angle &&
                345f >= angle) {
            direction = SwipeDirection.UP_LEFT;
        } else {
            // Remaining angles, 0 to 15 and above 345, map to UP.
            direction = SwipeDirection.UP;
        }

        return direction;
    }

    /**
     * Uses the same angle convention as lineDirection but returns the raw value in [0, 360)
     * without bucketing; equal points give atan2(0,0) = 0, so the result is 90.
     */
    public static float getAngleBetweenPoints(Point start, Point end) {
        // compute the angle of the line in radian measure and convert to degree
        float angle = (float) Math.toDegrees(Math.atan2(end.y - start.y, end.x - start.x) + Math.PI / 2);
        // offset the angle so that up is zero and it increases clockwise

        if (angle < 0) {
            angle += 360f;
        }

        return angle;
    }

    private static SwipeDirection lineDirection(MotionEvent start, MotionEvent end, int pointerId) {
        Point p0 = TouchUtils.motionEventToPoint(start, pointerId);
        Point p1 = TouchUtils.motionEventToPoint(end, pointerId);

        SwipeDirection swipeDirection;

        // Null when either event lacks the pointer.
        if (p0 == null || p1 == null) {
            swipeDirection = null;
        } else {
            swipeDirection = TouchUtils.lineDirection(p0, p1);
        }

        return swipeDirection;
    }

    private static float swipeDirectionToDegrees(SwipeDirection direction) {
        // Any constant not listed, UP included, keeps the default of 0 degrees.
        float degrees = 0f;

        switch (direction) {
            case UP_RIGHT:
                degrees = 45f;
                break;
            case RIGHT:
                degrees = 90f;
                break;
            case DOWN_RIGHT:
                degrees = 135f;
                break;
            case DOWN:
                degrees = 180f;
                break;
            case DOWN_LEFT:
                degrees = 225f;
                break;
            case LEFT:
                degrees = 270f;
                break;
            case UP_LEFT:
                degrees = 315f;
                break;
        }

        return degrees;
    }

    // One entry per rect edge, null where the edge isn't crossed
    private static List<Point> rectIntersectsLine(Rect rect, Point lineStart, Point lineEnd) {
        List<Point> intersections = new ArrayList<>();
        // A zero-length line or an empty rect returns an empty list; otherwise the list always
        // holds four entries, in the order top, right, bottom, left.
        if (lineLength(lineStart, lineEnd) == 0) return intersections;
        if (rect.isEmpty()) return intersections;

        // The corners use right and bottom as given, so each edge spans the full rect boundary.
        final Point rectCornerTl = new Point(rect.left, rect.top);
        final Point rectCornerTr = new Point(rect.right, rect.top);
        final Point rectCornerBl = new Point(rect.left, rect.bottom);
        final Point rectCornerBr = new Point(rect.right, rect.bottom);

        // top
        Point intrsct = linesIntersect(lineStart, lineEnd, rectCornerTl, rectCornerTr);
        intersections.add(intrsct);
        // right
        intrsct = linesIntersect(lineStart, lineEnd, rectCornerTr, rectCornerBr);
        intersections.add(intrsct);
        // bottom
        intrsct = linesIntersect(lineStart, lineEnd, rectCornerBl, rectCornerBr);
        intersections.add(intrsct);
        // left
        intrsct = linesIntersect(lineStart, lineEnd, rectCornerTl, rectCornerBl);
        intersections.add(intrsct);

        return intersections;
    }

    /**
     * Helper function to get the intersection point of two line segments or null if there isn't one.
     *
     * @param l1s First point of first line
     * @param l1e Second point of first line
     * @param l2s First point of second line
     * @param l2e Second point of second line
     * @return Resulting intersection point. Might be null if the lines don't intersect
     */
    private static Point linesIntersect(Point l1s, Point l1e, Point l2s, Point l2e) {
        Point intersectionPoint;

        // Parametric form: ua and ub are positions along the first and second segment, and both
        // falling in [0, 1] means the crossing lies on both segments, endpoints included. The
        // denominator is zero for parallel, collinear or zero-length segments.
        final double denominator = ((double) l2e.y - l2s.y) * (l1e.x - l1s.x)
                - ((double) l2e.x - l2s.x) * (l1e.y - l1s.y);
        if (denominator == 0) {
            // Lines are parallel
            intersectionPoint = null;
        } else {
            final double ua = ((l2e.x - l2s.x) * (l1s.y - l2s.y)
                    - (l2e.y - l2s.y) * (l1s.x - l2s.x)) / denominator;
            final double ub = ((l1e.x - l1s.x) * (l1s.y - l2s.y)
                    - (l1e.y - l1s.y) * (l1s.x - l2s.x)) / denominator;

            if (ua >= 0 && ua <= 1 && ub >= 0 && ub <= 1) {
                // For example, (0,0)-(10,10) against (0,10)-(10,0) gives denominator -200 and ua =
                // ub = 0.5, so the point is (5,5); the int cast truncates the coordinates toward
                // zero.
                intersectionPoint = new Point((int) (l1s.x + ua * (l1e.x - l1s.x)),
                        (int) (l1s.y + ua * (l1e.y - l1s.y)));
            } else {
                intersectionPoint = null;
            }
        }

        return intersectionPoint;
    }

    private static Rect expandRectBy50Percent(Rect rect) {
        // Each side moves out by half the width or height, doubling both around the same centre;
        // Rect(100,200,200,240) becomes (50,180,250,260).
        float wFactor = rect.width() / 2f;
        float hFactor = rect.height() / 2f;

        int left = Math.round(rect.left - wFactor);
        int top = Math.round(rect.top - hFactor);
        int right = Math.round(rect.right + wFactor);
        int bottom = Math.round(rect.bottom + hFactor);

        return new Rect(left, top, right, bottom);
    }

}
