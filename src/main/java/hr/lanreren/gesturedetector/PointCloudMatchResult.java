package hr.lanreren.gesturedetector;

/**
 * Name of the best template and a score from 0 (unlike every template) to 1 (perfect match).
 */
public class PointCloudMatchResult {

    private String name;
    private float score;

    PointCloudMatchResult(String name, float score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public float getScore() {
        return score;
    }
}
