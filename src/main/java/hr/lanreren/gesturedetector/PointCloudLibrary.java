/*
 * Loads gesture templates from the app's assets once into a process-wide instance and names the
 * template nearest to a given cloud. Each line becomes a PointCloud, so templates get the same
 * resampling and normalising as the gestures compared with them. recognize turns the best distance
 * into a linear score.
 */
package hr.lanreren.gesturedetector;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ru.noties.debug.Debug;

/**
 * The gesture templates of assets/gestures/templates.txt, one per line: the name, then "x,y"
 * points separated by spaces, with "|" starting a new stroke.
 */
public class PointCloudLibrary {

    private static final String TEMPLATES_FILE = "gestures/templates.txt";
    /**
     * Mean point distance (in the unit box) at which the score reaches 0.
     */
    private static final float MAX_DISTANCE = 0.09f;

    private static PointCloudLibrary instance;

    private final List<PointCloud> templates = new ArrayList<>();

    private PointCloudLibrary(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(TEMPLATES_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines with fewer than three tokens, such as blank lines or a name with only one
                // point, are skipped.
                String[] tokens = line.trim().split(" +");
                if (tokens.length < 3) {
                    continue;
                }
                List<PointCloudPoint> points = new ArrayList<>();
                int strokeId = 0;
                for (int i = 1; i < tokens.length; i++) {
                    if (tokens[i].equals("|")) {
                        strokeId++;
                    } else {
                        String[] xy = tokens[i].split(",");
                        // Each point takes the stroke id current when it is read, and resample
                        // uses that id to avoid joining strokes.
                        points.add(new PointCloudPoint(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), strokeId));
                    }
                }
                templates.add(new PointCloud(tokens[0], points));
            }
            reader.close();
        } catch (IOException e) {
            // A read failure is only logged, and templates read before it stay in the list.
            Debug.e(e);
        }
    }

    public static synchronized PointCloudLibrary getPointCloudLibrary(Context context) {
        if (instance == null) {
            // The application context is used where available, so the long-lived instance does not
            // keep an activity reachable.
            instance = new PointCloudLibrary(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public PointCloudMatchResult recognize(PointCloud pointCloud) {
        String name = "no match";
        float minDistance = Float.MAX_VALUE;
        for (PointCloud template : templates) {
            float distance = pointCloud.distanceTo(template);
            if (distance < minDistance) {
                minDistance = distance;
                name = template.name;
            }
        }
        // The score falls linearly from 1 at distance 0 to 0 at MAX_DISTANCE, so a distance of
        // 0.045 gives 0.5. With no templates the name stays "no match" and the negative value is
        // clamped to 0.
        return new PointCloudMatchResult(name, Math.max(0, (MAX_DISTANCE - minDistance) / MAX_DISTANCE));
    }
}
