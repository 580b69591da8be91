/*
 * Declares the settings a keyboard flavor supplies: default theme, touch-trail sound and whether
 * it loops, pointer images and size, click animation size and duration, and key sounds. It also
 * declares the factories for touch-trail time points, their paint transformer chains and touch
 * particles; the methods that take a Context build objects that need one.
 */
package hr.lanreren;

import android.content.Context;

import hr.lanreren.touchtrace.ParticleCreator;
import hr.lanreren.touchtrace.ParticleTransformer;
import hr.lanreren.touchtrace.TimePointCreator;
import hr.lanreren.touchtrace.TimePointPaintTransformer;

import java.util.List;

public interface Config {
    int defaultThemeId();

    int touchTrailSoundRes();

    int touchParticleImageRes();

    float touchPointerSizeFactor();

    long viewClickDuration();

    float viewClickSizeFactor();

    boolean isTouchSoundLooped();

    List<Integer> touchPointerImageResList();

    List<Integer> keySoundResList();

    List<TimePointCreator> touchTrailTimePointCreatorList(Context context);

    List<List<TimePointPaintTransformer>> touchTrailTransformer2DList(Context context);

    ParticleTransformer touchParticleTransformer(Context context);

    List<ParticleCreator> touchParticleCreatorList(Context context);
}
