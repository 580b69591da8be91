/*
 * Covers the landing screens: the intro video handing over to the landing page with its all-set
 * dialog, and the six-page pager whose link buttons open web pages. A link opens as a plain view
 * intent, or as a custom tab when a browser offers custom tabs. setUp gives each test fresh
 * preferences and a fully activated keyboard. The page helper switches the pager and finds the
 * page's fragment by the tag format a FragmentPagerAdapter uses.
 */
package hr.lanreren.app;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

import hr.lanreren.R;
import hr.lanreren.activity.LandingPageActivity;
import hr.lanreren.activity.VideoActivity;
import hr.lanreren.fragment.SettingsFragment;
import hr.lanreren.fragments.BlogFragment;
import hr.lanreren.fragments.GamesFragment;
import hr.lanreren.fragments.LandingPageFragment;
import hr.lanreren.fragments.MediaFragment;
import hr.lanreren.fragments.ShopFragment;
import hr.lanreren.fragments.SkinsFragment;
import hr.lanreren.service.PrefService;

import static hr.lanreren.app.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    /**
     * Activation is required, otherwise LandingPageActivity starts ActivationActivity and
     * finishes, as ActivationTest shows.
     */
    @Before
    public void setUp() throws Exception {
        Screens.freshPrefs();
        Screens.activated();
    }

    /**
     * Moves the pager without animation and idles so the fragment is attached; page 2, for
     * example, is looked up under the tag android:switcher:<pager id>:2.
     */
    static Fragment page(LandingPageActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        // Fails here if the pager refused the index, rather than later on a null fragment.
        assertEquals(page, pager.getCurrentItem());
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
    }

    /** The intro video plays the raw resource, then the landing page opens on its skins page with the all-set dialog. */
    @Test
    public void introVideoThenSkinsPageWithAllSetDialog() {
        // The URL is built from the package and the raw resource id, the same form SettingsTest
        // expects Finish to pass.
        String url = "android.resource://hr.lanreren/" + R.raw.izzy;
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                new Intent(Screens.app(), VideoActivity.class).putExtra("key_video_url", url)).setup().get();
        // The content view's first child is the layout, and that layout's first child is the
        // VideoView.
        ViewGroup root = (ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        ShadowVideoView player = shadowOf((VideoView) root.getChildAt(0));
        assertEquals(url, player.getVideoURIString());
        // START shows that the activity began playback on its own.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // The shadow never ends playback, so the test calls the completion listener itself to
        // finish the video.
        player.getOnCompletionListener().onCompletion(null);
        Intent next = shadowOf(video).getNextStartedActivity();
        assertEquals(LandingPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(video.isFinishing());

        // Building the landing page from the video's intent lets that intent choose the first
        // page, index 1, where the all-set dialog is shown.
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class, next).setup().get();
        assertEquals(1, ((ViewPager) landing.findViewById(R.id.view_pager)).getCurrentItem());
        Dialog allSet = ShadowDialog.getLatestDialog();
        assertTrue(allSet.isShowing());
        // OK stores the all-set flag and opens a web page, which the next two assertions check.
        click(allSet.findViewById(R.id.all_set_dialog_ok));
        assertFalse(allSet.isShowing());
        assertTrue(PrefService.instance().isAllSet());
        assertEquals(Uri.parse("http://landing.example/HomeMob?2"), shadowOf(landing).getNextStartedActivity().getData());
    }

    /** Six pages whose links open their URL in a custom tab, or a plain view without one; the drawer holds the settings. */
    @Test
    public void pagerLinksAndDrawer() {
        LandingPageActivity activity = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // getRealCount reports the six distinct pages behind the wrapping adapter.
        assertEquals(6, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        assertTrue(page(activity, 1) instanceof SkinsFragment);
        // The indicator is drawn on a plain Canvas whose shadow records circles: one per page,
        // with the circle at index 1, the current skins page, filled.
        Canvas dots = new Canvas();
        activity.findViewById(R.id.viewpager_indicator).draw(dots);
        assertEquals(6, shadowOf(dots).getCirclePaintHistoryCount());
        assertEquals(Paint.Style.FILL, shadowOf(dots).getDrawnCircle(1).paint.getStyle());

        // Parallel arrays indexed by page: the 0 entry skips page 1, and each other page's button
        // must start ACTION_VIEW with the URL at the same index.
        int[] links = {R.id.view_twitter, 0, R.id.view_blog, R.id.category_2, R.id.view_games, R.id.landing_media_btn};
        String[] urls = {LandingPageFragment.URL[3], null, BlogFragment.BLOG_URL, ShopFragment.ITEMS_URL[1],
                GamesFragment.GAMES_URL, MediaFragment.MEDIA_URL};
        for (int i = 0; i < 6; i++) {
            if (links[i] != 0) {
                click(page(activity, i).getView().findViewById(links[i]));
                Intent view = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertEquals(Uri.parse(urls[i]), view.getData());
            }
        }

        // A browser that offers custom tabs gets the link as a custom tab.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Adding a browser activity for https views and a service for the custom tabs connection
        // action gives the app a custom tabs provider. The next blog click then targets that
        // package and carries the session extra.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter viewFilter = new IntentFilter(Intent.ACTION_VIEW);
        viewFilter.addDataScheme("https");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, viewFilter);
        ComponentName tabs = new ComponentName("org.browser", "org.browser.Tabs");
        packages.addServiceIfNotPresent(tabs);
        packages.addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        click(page(activity, 2).getView().findViewById(R.id.btn_blog_go));
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.browser", tab.getPackage());
        assertEquals(Uri.parse(BlogFragment.BLOG_URL), tab.getData());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        // The settings fragment is already in the drawer's container before the drawer opens.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.containerView) instanceof SettingsFragment);
        View menu = activity.findViewById(R.id.btn_open_nav_drawer);
        click(menu);
        // One second of idle lets the drawer animation run and computeScroll settles it; the menu
        // button must then be turned 90 degrees and moved right.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.drawer_layout).computeScroll();
        assertEquals(90f, menu.getRotation(), 0.01f);
        assertTrue(menu.getTranslationX() > 0);
    }
}
