/*
 * Implements Config for the angrybirds flavor, plus flavor layout constants and unlocker
 * factories, behind a lazily created shared instance. Almost every method switches on
 * KeyboardGlobalState.keyboardTheme.id at call time, so keyboardTheme must be assigned before they
 * run, and a theme change takes effect on the next call. Theme ids 50, 52, 55 and 61 get their own
 * values and any other id falls to a default. The trail creator list and the transformer chain
 * list are built to line up by index, with five entries for 52, 55 and 61 and one for 50.
 * List-returning methods build a new list on every call.
 */
package hr.lanreren;

import android.content.Context;
import android.graphics.Color;

import hr.lanreren.model.AnimationUnlocker;
import hr.lanreren.model.GenericAnimationUnlocker;
import hr.lanreren.model.ITimeAnimationUnlocker;
import hr.lanreren.model.NoopAnimationUnlocker;
import hr.lanreren.model.NoopTimeAnimationUnlocker;
import hr.lanreren.model.TimeAnimationUnlocker;
import hr.lanreren.touchtrace.ParticleCreator;
import hr.lanreren.touchtrace.ParticleTransformer;
import hr.lanreren.touchtrace.TimePointCreator;
import hr.lanreren.touchtrace.TimePointPaintTransformer;
import hr.lanreren.touchtrace.creator.AngryBirdsParticleCreator;
import hr.lanreren.touchtrace.creator.FeatherParticleCreator;
import hr.lanreren.touchtrace.creator.OffsetTimePointCreator;
import hr.lanreren.touchtrace.creator.SimpleTimePointCreator;
import hr.lanreren.touchtrace.transformer.AngryBirdsParticleTransformer;
import hr.lanreren.touchtrace.transformer.AngryBirdsTimePointPaintTransformer;
import hr.lanreren.touchtrace.transformer.BombTimePointPaintTransformer;
import hr.lanreren.touchtrace.transformer.ChuckTimePointPaintTransformer;
import hr.lanreren.touchtrace.transformer.FeatherParticleTransformer;
import hr.lanreren.touchtrace.transformer.GravityTimePointPaintTransformer;
import hr.lanreren.touchtrace.transformer.RedTimePointPaintTransformer;
import hr.lanreren.touchtrace.transformer.WidthTimePointPaintTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlavorConfig implements Config {
    // angrybirds flavor specific constants
    public static final boolean IS_DUAL_LAYOUT_CONFIGURATION =true;
    public static final float  GENERAL_CONTAINER_MARGIN=0;
    public static final float  BOTTOM_CONTAINER_MARGIN=3;
    public static final float HORIZONTAL_ICON_OFFSET=8;
    public static final float VERTICAL_ICON_OFFSET=2;
    public static final boolean IS_LEADING_TOP_ICON =true;
    // angrybirds flavor specific singleton handling
    private static FlavorConfig config;
    public static FlavorConfig instance(){
        if(config ==null){
            config =new FlavorConfig();
        }
        return config;
    }

    // angrybirds flavor specific configuration
    @Override
    public int defaultThemeId() {
        // Theme 50 is also the only theme that gets real unlockers and the 350 and 11.5f trail and
        // particle settings below.
        return 50;
    }

    @Override
    public List<TimePointCreator> touchTrailTimePointCreatorList(Context context) {
        // A fresh list per call, so a caller may modify it without affecting later calls.
        List<TimePointCreator> timePointCreatorList = new ArrayList<>();
        switch (KeyboardGlobalState.keyboardTheme.id) {
            // Theme 50 draws a single trail straight from the touch points.
            case 50:
                timePointCreatorList.add(new SimpleTimePointCreator());
                break;
            // Themes 55 and 61 share five diagonal offsets, symmetric around (0, 0): (-3,-3),
            // (-1,-1), (0,0), (1,1), (3,3), giving five parallel trails.
            case 55:
            case 61:
                timePointCreatorList.add(new OffsetTimePointCreator(context, -3, -3));
                timePointCreatorList.add(new OffsetTimePointCreator(context, -1, -1));
                timePointCreatorList.add(new OffsetTimePointCreator(context, 0, 0));
                timePointCreatorList.add(new OffsetTimePointCreator(context, 1, 1));
                timePointCreatorList.add(new OffsetTimePointCreator(context, 3, 3));
                break;
            // Theme 52 spreads five trails horizontally only, x going from -4 to 4 in steps of 2
            // with y fixed at 0.
            case 52:
                timePointCreatorList.add(new OffsetTimePointCreator(context, -4, 0));
                timePointCreatorList.add(new OffsetTimePointCreator(context, -2, 0));
                timePointCreatorList.add(new OffsetTimePointCreator(context, 0, 0));
                timePointCreatorList.add(new OffsetTimePointCreator(context, 2, 0));
                timePointCreatorList.add(new OffsetTimePointCreator(context, 4, 0));
                break;
            // Unknown themes get the same single creator as theme 50, but
            // touchTrailTransformer2DList returns no chains for them, so the two lists differ in
            // length (1 against 0).
            default:
                timePointCreatorList.add(new SimpleTimePointCreator());
                break;
        }
        return timePointCreatorList;
    }

    @Override
    public List<List<TimePointPaintTransformer>> touchTrailTransformer2DList(Context context) {
        // Outer list holds one transformer chain per trail. Index i here pairs with index i of
        // touchTrailTimePointCreatorList, so the five chains run in the same order as the five
        // offsets.
        List<List<TimePointPaintTransformer>> touchTrailTransformer2DList = new ArrayList<>();

        List<TimePointPaintTransformer> timePointPaintTransformerList = new ArrayList<>();
        switch (KeyboardGlobalState.keyboardTheme.id) {

            // Theme 52: every chain starts with the same bomb transformer (1.5f, 350), and gravity
            // goes -40, -20, none, 20, 40 so the trails fan out symmetrically from the middle one.
            case 52:
                timePointPaintTransformerList.add(new BombTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, -40));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                // A new list must be created before each chain; reusing the old object would add
                // the same list five times and every trail would apply all the accumulated
                // transformers.
                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new BombTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, -20));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new BombTimePointPaintTransformer(context, 1.5f, 350));
                // The middle chain, paired with offset (0, 0), gets no gravity transformer.
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new BombTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, 20));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new BombTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, 40));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);
                break;

            // Theme 61 uses the same five-chain gravity pattern as 52 with the red transformer in
            // place of the bomb one.
            case 61:
                timePointPaintTransformerList.add(new RedTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, -40));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new RedTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, -20));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new RedTimePointPaintTransformer(context, 1.5f, 350));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new RedTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, 20));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new RedTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, 40));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);
                break;

            // Theme 55 repeats the pattern once more with the chuck transformer.
            case 55:
                timePointPaintTransformerList.add(new ChuckTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, -40));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new ChuckTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, -20));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new ChuckTimePointPaintTransformer(context, 1.5f, 350));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new ChuckTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, 20));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);

                timePointPaintTransformerList = new ArrayList<>();
                timePointPaintTransformerList.add(new ChuckTimePointPaintTransformer(context, 1.5f, 350));
                timePointPaintTransformerList.add(new GravityTimePointPaintTransformer(context, 40));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);
                break;
            // Theme 50 has a single chain, matching its single creator: a width transformer
            // (11.5f, 350) followed by the angry birds transformer in red.
            case 50:
                timePointPaintTransformerList.add(new WidthTimePointPaintTransformer(context, 11.5f, 350));
                // The constant expression -0.08f * 50 evaluates to -4.0f.
                timePointPaintTransformerList.add(new AngryBirdsTimePointPaintTransformer(context, -0.08f * 50, 700, Color.RED));
                touchTrailTransformer2DList.add(timePointPaintTransformerList);
                break;
            // Unknown themes get an empty outer list, so no transformer chain is returned at all.
            default:
                break;
        }
        // Size is 5 for themes 52, 55 and 61, 1 for theme 50 and 0 otherwise.
        return touchTrailTransformer2DList;
    }

    @Override
    public ParticleTransformer touchParticleTransformer(Context context) {
        ParticleTransformer transformer;
        // Feather themes share 600 and differ only in colour: 52 black, 61 red, 55 yellow.
        switch (KeyboardGlobalState.keyboardTheme.id) {
            case 52:
                transformer = new FeatherParticleTransformer(context, 600, Color.BLACK);
                break;
            case 61:
                transformer = new FeatherParticleTransformer(context, 600, Color.RED);
                break;
            case 55:
                transformer = new FeatherParticleTransformer(context, 600, Color.YELLOW);
                break;

            // Theme 50 passes 350 where unknown themes pass 600 to the same transformer type.
            case 50:
                transformer = new AngryBirdsParticleTransformer(context, 350);
                break;
            default:
                transformer = new AngryBirdsParticleTransformer(context, 600);
                break;
        }
        return transformer;
    }

    @Override
    public int touchParticleImageRes() {
        // Only the three feather themes replace the default image; theme 50 and unknown themes
        // keep img_particle. The case group needs no break because it is the last statement in the
        // switch.
        int id = R.drawable.img_particle;
        switch (KeyboardGlobalState.keyboardTheme.id) {
            case 52:
            case 61:
            case 55:
                id = R.drawable.img_feather_particle;
        }
        return id;
    }

    @Override
    public List<Integer> touchPointerImageResList() {
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove on the
        // result throws UnsupportedOperationException.
        Integer[] touchPointerResources = getTouchPointerResources(KeyboardGlobalState.keyboardTheme.id);
        return Arrays.asList(touchPointerResources);
    }

    @Override
    public List<ParticleCreator> touchParticleCreatorList(Context context) {
        // Exactly one creator per theme: 52 and 50 pass (50, 90, 50, 90), 61 passes (60, 80, 60,
        // 80), and 55 and unknown themes pass (30, 60, 30, 60).
        List<ParticleCreator> particleCreatorList = new ArrayList<>();
        switch (KeyboardGlobalState.keyboardTheme.id) {
            case 52:
                particleCreatorList.add(new FeatherParticleCreator(context, 50, 90, 50, 90));
                break;
            case 61:
                particleCreatorList.add(new FeatherParticleCreator(context, 60, 80, 60, 80));
                break;
            case 55:
                particleCreatorList.add(new FeatherParticleCreator(context, 30, 60, 30, 60));
                break;
            case 50:
                particleCreatorList.add(new AngryBirdsParticleCreator(context, 50, 90, 50, 90));
                break;
            default:
                particleCreatorList.add(new AngryBirdsParticleCreator(context, 30, 60, 30, 60));
                break;
        }
        return particleCreatorList;
    }

    @Override
    public float touchPointerSizeFactor() {
        // Themes 52 and 55 get 60 and 75; theme 50, theme 61 and unknown themes all get 95.
        float factor;
        switch (KeyboardGlobalState.keyboardTheme.id) {
            case 52:
                factor = 60;
                break;
            case 55:
                factor = 75;
                break;
            default:
                factor = 95;
                break;
        }
        return factor;
    }

    /**
     * Not part of Config, so callers need a FlavorConfig reference. Values per theme: 50 gets
     * 1.3f, 52 gets 2.0f, 55 gets 1.5f, 61 gets 1.2f, and unknown themes get 1.0f.
     */
    public float touchPointerResizeFactor() {
        float factor;
        switch (KeyboardGlobalState.keyboardTheme.id) {
            case 50:
                factor = 1.3f;
                break;
            case 52:
                factor = 2.0f;
                break;
            case 55:
                factor = 1.5f;
                break;
            case 61:
                factor = 1.2f;
                break;
            default:
                factor = 1.0f;
                break;
        }
        return factor;
    }

    @Override
    public float viewClickSizeFactor() {
        // Themes 52 and 61 get 2.4f and 1.6f; the default of 1.3f covers themes 50 and 55 as well
        // as unknown ids, and needs no break as the last branch.
        float factor;
        switch (KeyboardGlobalState.keyboardTheme.id) {
            case 52:
                factor = 2.4f;
                break;
            case 61:
                factor = 1.6f;
                break;
            default:
                factor = 1.3f;
        }
        return factor;
    }

    @Override
    public long viewClickDuration() {
        // Same for every theme.
        return 300;
    }

    @Override
    public boolean isTouchSoundLooped() {
        // Same for every theme.
        return true;
    }

    @Override
    public int touchTrailSoundRes() {
        // Same swipe sound for every theme.
        return R.raw.generic_swipe;
    }

    @Override
    public List<Integer> keySoundResList() {
        // Seven resources in a fixed order, six t sounds first and space last at index 6, rebuilt
        // on every call.
        List<Integer> keySoundResList = new ArrayList<>();
        keySoundResList.add(R.raw.t6);
        keySoundResList.add(R.raw.t7);
        keySoundResList.add(R.raw.t8);
        keySoundResList.add(R.raw.t9);
        keySoundResList.add(R.raw.t10);
        keySoundResList.add(R.raw.t11);
        keySoundResList.add(R.raw.space);
        return keySoundResList;
    }

    public AnimationUnlocker getAnimationUnlocker(Context applicationContext){
        // Only theme 50 gets a working unlocker built on the given context; every other theme gets
        // the shared NOOP instance, so no new object is created.
        return (KeyboardGlobalState.keyboardTheme.id == 50)?new GenericAnimationUnlocker(applicationContext): NoopAnimationUnlocker.NOOP;
    }

    public ITimeAnimationUnlocker getTimeAnimationUnlocker(Context applicationContext){
        // Same theme rule as getAnimationUnlocker, for the time-based unlocker.
        return (KeyboardGlobalState.keyboardTheme.id == 50)?new TimeAnimationUnlocker(applicationContext): NoopTimeAnimationUnlocker.NOOP;
    }

    /**
     * Package-private and takes the theme id as an argument rather than reading the global state.
     * Theme 52 lists its _left drawable first, while the other themes list _right first, so index
     * 0 does not name the same side in every theme.
     */
    Integer[] getTouchPointerResources(int theme) {
        Integer[] resIds;
        switch (theme) {
            case 52:
                resIds = new Integer[]{R.drawable.ic_touch_bomb_left, R.drawable.ic_touch_bomb_right};
                break;
            case 61:
                resIds = new Integer[]{R.drawable.ic_touch_red_right, R.drawable.ic_touch_red_left};
                break;
            case 55:
                resIds = new Integer[]{R.drawable.ic_touch_chuck_right, R.drawable.ic_touch_chuck_left};
                break;
            // Theme 50 has no images of its own and shares the generic pair with unknown ids.
            case 50:
            default:
                resIds = new Integer[]{R.drawable.ic_touch_generic_right, R.drawable.ic_touch_generic_left};
                break;
        }
        return resIds;
    }
}
