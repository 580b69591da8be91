/*
 * Turns a multi-stroke gesture into a fixed-size point cloud and measures how far two such clouds
 * are apart. The constructor runs resample, scale and translateToOrigin in that order. Every
 * stored cloud therefore has NUMBER_OF_POINTS points, spaced evenly along its strokes, fitted to a
 * unit box and centred on its mean. distanceTo then matches points greedily, one-to-one.
 */
package hr.lanreren.gesturedetector;

import java.util.ArrayList;
import java.util.List;

/**
 * A gesture as an unordered cloud: resampled to NUMBER_OF_POINTS points, scaled uniformly to a
 * unit box and moved so its centroid is the origin. Stroke order and direction do not matter.
 */
public class PointCloud {

    static final int NUMBER_OF_POINTS = 32;

    final String name;
    final PointCloudPoint[] points;

    public PointCloud(String name, List<PointCloudPoint> points) {
        this.name = name;
        this.points = translateToOrigin(scale(resample(points, NUMBER_OF_POINTS)));
    }

    /**
     * Greedy cloud distance in both directions from several starting points; the mean distance
     * of matched points in the unit box, so 0 for identical clouds.
     */
    float distanceTo(PointCloud template) {
        int n = points.length;
        // Tries about sqrt(n) starting points. With 32 points the step is 5, so the starts are 0,
        // 5, ..., 30: seven in each direction.
        int step = (int) Math.floor(Math.pow(n, 0.5));
        float min = Float.MAX_VALUE;
        for (int i = 0; i < n; i += step) {
            // Greedy matching is not symmetric, so both directions are tried and the smaller sum
            // is kept.
            min = Math.min(min, cloudDistance(points, template.points, i));
            min = Math.min(min, cloudDistance(template.points, points, i));
        }
        // Divides by (n+1)/2, the sum of all the weights, which makes the result a weighted mean.
        // For 32 points that is 16.5.
        return min / ((n + 1) / 2f);
    }

    private static float cloudDistance(PointCloudPoint[] points1, PointCloudPoint[] points2, int start) {
        int n = points1.length;
        // Both arrays must have the same length n, and each point of points2 is matched at most
        // once.
        boolean[] matched = new boolean[n];
        float sum = 0;
        int i = start;
        do {
            int index = -1;
            float min = Float.MAX_VALUE;
            for (int j = 0; j < n; j++) {
                if (!matched[j]) {
                    float d = distance(points1[i], points2[j]);
                    if (d < min) {
                        min = d;
                        index = j;
                    }
                }
            }
            matched[index] = true;
            // Earlier matches weigh more because more choices remained for them. With n = 32 the
            // first match weighs 1 and the last 1/32.
            float weight = 1 - ((i - start + n) % n) / (float) n;
            sum += weight * min;
            i = (i + 1) % n;
        } while (i != start);
        return sum;
    }

    private static PointCloudPoint[] resample(List<PointCloudPoint> points, int n) {
        PointCloudPoint[] newPoints = new PointCloudPoint[n];
        // An empty gesture becomes n points at the origin rather than failing on get(0).
        if (points.isEmpty()) {
            for (int i = 0; i < n; i++) {
                newPoints[i] = new PointCloudPoint(0, 0, 0);
            }
            return newPoints;
        }
        // Spacing for n points along the whole path, counting only segments inside a stroke. A
        // path length of 31 with 32 points gives an interval of 1.
        float interval = pathLength(points) / (n - 1);
        List<PointCloudPoint> source = new ArrayList<>(points);
        newPoints[0] = source.get(0);
        int count = 1;
        float d = 0;
        for (int i = 1; i < source.size() && interval > 0; i++) {
            PointCloudPoint previous = source.get(i - 1);
            PointCloudPoint point = source.get(i);
            // Consecutive points of different strokes are not joined, so the jump between strokes
            // neither adds length nor receives points.
            if (point.id == previous.id) {
                float segment = distance(previous, point);
                if (d + segment >= interval && segment > 0) {
                    float t = (interval - d) / segment;
                    PointCloudPoint q = new PointCloudPoint(previous.x + t * (point.x - previous.x),
                            previous.y + t * (point.y - previous.y), point.id);
                    if (count < n) {
                        newPoints[count++] = q;
                    }
                    // The new point is inserted before the current one so the next iteration
                    // measures from it. One long segment can then yield several points.
                    source.add(i, q);
                    d = 0;
                } else {
                    d += segment;
                }
            }
        }
        // Rounding can leave the last slots empty; they take the last point.
        PointCloudPoint last = source.get(source.size() - 1);
        while (count < n) {
            newPoints[count++] = last;
        }
        return newPoints;
    }

    private static PointCloudPoint[] scale(PointCloudPoint[] points) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (PointCloudPoint point : points) {
            minX = Math.min(minX, point.x);
            minY = Math.min(minY, point.y);
            maxX = Math.max(maxX, point.x);
            maxY = Math.max(maxY, point.y);
        }
        // Dividing both axes by the larger extent keeps the aspect ratio: a 200 by 100 stroke
        // becomes 1 by 0.5.
        float size = Math.max(maxX - minX, maxY - minY);
        // If all points are equal, the size would be zero and the division would fail. Size 1
        // leaves such a cloud unscaled.
        if (size == 0) {
            size = 1;
        }
        PointCloudPoint[] newPoints = new PointCloudPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            newPoints[i] = new PointCloudPoint((points[i].x - minX) / size, (points[i].y - minY) / size, points[i].id);
        }
        return newPoints;
    }

    private static PointCloudPoint[] translateToOrigin(PointCloudPoint[] points) {
        float cx = 0, cy = 0;
        for (PointCloudPoint point : points) {
            cx += point.x;
            cy += point.y;
        }
        cx /= points.length;
        cy /= points.length;
        PointCloudPoint[] newPoints = new PointCloudPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            newPoints[i] = new PointCloudPoint(points[i].x - cx, points[i].y - cy, points[i].id);
        }
        return newPoints;
    }

    private static float pathLength(List<PointCloudPoint> points) {
        float length = 0;
        for (int i = 1; i < points.size(); i++) {
            if (points.get(i).id == points.get(i - 1).id) {
                length += distance(points.get(i - 1), points.get(i));
            }
        }
        return length;
    }

    private static float distance(PointCloudPoint p1, PointCloudPoint p2) {
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
