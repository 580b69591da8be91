/*
 * Robolectric tests of how the app's screens show, apply and buy themes and skins: the theme
 * picker grid, the skin tiles and card on the landing page, the skin list and dialog, the default
 * landing page links, and restoring store purchases. Ownership is kept in the default
 * SharedPreferences, one string per theme under "hr.lanreren.skin.id." plus its id. own() writes
 * those strings directly, and the tests read them back through PrefService or the status text on
 * screen. billing() swaps the application's billing processor by reflection, so a purchase request
 * is only recorded. setUp runs Screens.freshPrefs before each test and only then takes the
 * preferences.
 */
package hr.lanreren.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.activity.ActivationActivity;
import hr.lanreren.activity.DefaultLandingPageActivity;
import hr.lanreren.activity.LandingPageActivity;
import hr.lanreren.activity.SkinPickerActivity;
import hr.lanreren.activity.ThemePickerActivity;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.fragments.HalSkinFragment;
import hr.lanreren.fragments.MediaFragment;
import hr.lanreren.service.PrefService;

import static hr.lanreren.app.Screens.await;
import static hr.lanreren.app.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /**
     * Default preferences of the application, taken again in every setUp, so writes from own()
     * land where PrefService reads them (after own(55), getThemeOwnershipStatus("55") gives
     * "Owned").
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Screens.freshPrefs();
        prefs = PreferenceManager.getDefaultSharedPreferences(Screens.app());
    }

    /** The test's own stand-in for a purchase: billing never completes one here. */
    private void own(int themeId) {
        // commit() writes synchronously, so an activity built on the next line already sees the
        // status. For 55 the key is "hr.lanreren.skin.id.55", the same string that billing
        // receives as the product id.
        prefs.edit().putString("hr.lanreren.skin.id." + themeId, "Owned").commit();
    }

    /** Records what goes to billing, answering unpaid as the store does here. */
    private List<String> billing() throws Exception {
        final List<String> bought = new ArrayList<>();
        // The field is not public, so it is replaced on the live application object; screens that
        // go through the application's processor then reach the override below.
        Field field = IzzyApplication.class.getDeclaredField("billingProcessor");
        field.setAccessible(true);
        // Only purchase is overridden. Each call appends its product id in call order, and the
        // caller holds this same list, so later clicks show up in it.
        field.set(Screens.app(), new BillingProcessor(Screens.app(), null, null) {
            @Override
            public boolean purchase(Activity activity, String productId) {
                bought.add(productId);
                return false;
            }
        });
        return bought;
    }

    /**
     * A GridView is asked for a new view from its adapter with no view to recycle, so any position
     * can be read. Other groups use the laid-out child, so the position must be visible and equal
     * to the child index, as it is at the top of an unscrolled list.
     */
    private static String status(ViewGroup list, int position) {
        View item = list instanceof GridView
                ? ((GridView) list).getAdapter().getView(position, null, list) : list.getChildAt(position);
        return ((TextView) item.findViewById(R.id.skinStatusView)).getText().toString();
    }

    /** The grid shows Active/Owned/Not Owned; an owned theme is applied, an unowned one goes to billing, unpaid. */
    @Test
    public void themePickerAppliesOwnedAndBillsUnowned() throws Exception {
        // Ownership is stored before the activity is built, so the grid picks it up when it binds
        // its rows.
        own(55);
        List<String> bought = billing();
        ThemePickerActivity activity = Robolectric.buildActivity(ThemePickerActivity.class).setup().get();
        // With no store, the activity announces at start that billing is unavailable.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("In-app billing service is unavailable"));
        GridView grid = activity.findViewById(R.id.themeGridView);
        // The grid reads, by position: 0 is the active default (id 50, as checked later), 1 is 52,
        // unowned, and 2 is 55, owned by own().
        assertEquals(4, grid.getCount());
        assertEquals("Active", status(grid, 0));
        assertEquals("Not Owned", status(grid, 1));
        assertEquals("Owned", status(grid, 2));
        ImageView preview = grid.getChildAt(1).findViewById(R.id.imageView);
        // The preview loads later, so the test waits for a drawable before clicking.
        await(() -> preview.getDrawable() != null);

        // An unowned theme keeps the activity open, leaves theme 50 active and sends exactly one
        // product id to billing. The override returns false, so the status stays "Not Owned".
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        assertFalse(activity.isFinishing());
        assertEquals(50, PrefService.instance().getThemeId());
        assertEquals("Not Owned", PrefService.instance().getThemeOwnershipStatus("52"));
        assertEquals(Arrays.asList("hr.lanreren.skin.id.52"), bought);

        // An owned theme finishes the picker and is applied. The global keyboard theme changes
        // later, hence the wait. bought still has one entry, so owned themes never go to billing.
        grid.performItemClick(null, 2, grid.getItemIdAtPosition(2));
        assertTrue(activity.isFinishing());
        await(() -> KeyboardGlobalState.keyboardTheme.id == 55);
        assertEquals(55, PrefService.instance().getThemeId());
        assertEquals(1, bought.size());
    }

    /** Rule: Active wins over ownership, a theme without product is Free, only a stored status other than Not Owned owns. */
    @Test
    public void themeOwnershipText() {
        // Theme 61 is made active with no stored status; later it still reads "Not Owned" but
        // shows "Active".
        PrefService.instance().setTheme(61);
        // A stored "Not Owned" string is written for 52, so that a present but negative value is
        // tested, not just a missing one.
        prefs.edit().putString("hr.lanreren.skin.id.52", "Not Owned").commit();
        own(55);
        GridView grid = Robolectric.buildActivity(ThemePickerActivity.class).setup().get().findViewById(R.id.themeGridView);
        assertEquals("Free", status(grid, 0));
        assertEquals("Not Owned", status(grid, 1));
        assertEquals("Owned", status(grid, 2));
        assertEquals("Active", status(grid, 3));
        // A row recycled from a priced theme shows no price for the active one.
        View priced = grid.getAdapter().getView(1, null, grid);
        assertEquals("$0.99", ((TextView) priced.findViewById(R.id.skinPriceView)).getText().toString());
        // Passing the priced view back in makes the adapter clear the old price rather than leave
        // it.
        View recycled = grid.getAdapter().getView(3, priced, grid);
        assertEquals("", ((TextView) recycled.findViewById(R.id.skinPriceView)).getText().toString());
        // Showing a theme as Active writes no ownership.
        assertEquals("Not Owned", PrefService.instance().getThemeOwnershipStatus("61"));
        assertEquals("Owned", PrefService.instance().getThemeOwnershipStatus("55"));
    }

    /** An owned skin is applied; GET THIS SKIN opens the blurred card, whose get button buys (unpaid) and close returns. */
    @Test
    public void skinsPage() throws Exception {
        Screens.activated();
        own(55);
        List<String> bought = billing();
        LandingPageActivity activity = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        // The page at index 1 of the landing page holds the skin tiles.
        View page = LandingTest.page(activity, 1).getView();
        TextView classic = page.findViewById(R.id.landing_skins_img1_text);
        TextView chuck = page.findViewById(R.id.landing_skins_img3_text);
        assertEquals("OWNED", chuck.getText().toString());
        assertEquals("GET THIS SKIN", ((TextView) page.findViewById(R.id.landing_skins_img2_text)).getText().toString());
        // The relative drawable at index 2 is the end one (start, top, end, bottom); it marks the
        // active skin, which starts as the classic one.
        assertNotNull(classic.getCompoundDrawablesRelative()[2]);

        // Clicking the owned tile makes 55 active and moves the end mark from classic to it.
        click(page.findViewById(R.id.landing_skins_img3));
        assertEquals(55, PrefService.instance().getThemeId());
        assertNull(classic.getCompoundDrawablesRelative()[2]);
        assertNotNull(chuck.getCompoundDrawablesRelative()[2]);
        await(() -> KeyboardGlobalState.keyboardTheme.id == 55);

        // The unowned tile opens a HalSkinFragment in frame_layout for skin 61, titled RED. Its
        // blurred image loads later, so the test waits for it.
        click(page.findViewById(R.id.landing_skins_img2));
        final Fragment card = activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(card instanceof HalSkinFragment);
        assertEquals("RED", ((TextView) card.getView().findViewById(R.id.fragment_hal_skin_title)).getText().toString());
        await(() -> ((ImageView) card.getView().findViewById(R.id.blurred_image)).getDrawable() != null);

        // The get button sends 61 to the stubbed billing, leaves it unowned and starts no
        // activity.
        click(card.getView().findViewById(R.id.landing_hal_skin_get_btn));
        assertEquals(Arrays.asList("hr.lanreren.skin.id.61"), bought);
        assertEquals("Not Owned", PrefService.instance().getThemeOwnershipStatus("61"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(card.getView().findViewById(R.id.landing_hal_skin_close));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout));
    }

    /** The skin list, the theme landing page with its links, and the skin dialog. */
    @Test
    public void skinListThemeLandingAndSkinDialog() {
        SkinPickerActivity skins = Robolectric.buildActivity(SkinPickerActivity.class).setup().get();
        RecyclerView list = skins.findViewById(R.id.skinRecyclerView);
        // The list has 18 skins. status() reads a laid-out child, so only the top rows are
        // checked.
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals("Angry", ((TextView) list.getChildAt(0).findViewById(R.id.titleView)).getText().toString());
        assertEquals("Owned", status(list, 1));

        // The dialog HalSkinFragment comes from another package than the landing-page card of the
        // same name.
        hr.lanreren.fragments.dialog.HalSkinFragment dialog = new hr.lanreren.fragments.dialog.HalSkinFragment();
        dialog.show(skins.getSupportFragmentManager(), "skin");
        // The fragment transaction from show() runs on the main looper, so it is idled before the
        // dialog is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
        click(dialog.getView().findViewById(R.id.landing_hal_skin_close));
        assertNull(skins.getSupportFragmentManager().findFragmentByTag("skin"));

        DefaultLandingPageActivity landing = Robolectric.buildActivity(DefaultLandingPageActivity.class).setup().get();
        // In this test Screens.activated() is not called, and setup sends the user to
        // ActivationActivity. getNextStartedActivity removes that intent from the queue, so the
        // link intent read below is the next one.
        assertEquals(ActivationActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        ViewGroup top = landing.findViewById(R.id.top_landing_link_container);
        ViewGroup bottom = landing.findViewById(R.id.bot_landing_link_container);
        assertEquals(2, top.getChildCount());
        assertEquals(2, bottom.getChildCount());
        assertEquals("Media", ((TextView) bottom.getChildAt(1).findViewById(R.id.landing_Link_TextView)).getText().toString());
        // The second bottom link, Media, opens MEDIA_URL with FLAG_ACTIVITY_NEW_TASK set.
        click(bottom.getChildAt(1));
        Intent view = shadowOf(landing).getNextStartedActivity();
        assertEquals(Uri.parse(MediaFragment.MEDIA_URL), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** With no store nothing is owned; restored purchases of skin ids are stored as Owned. */
    @Test
    public void restoredSkinPurchasesAreOwned() throws Exception {
        // This is the application's real processor, not the override from billing().
        BillingProcessor billing = ((IzzyApplication) Screens.app()).getBillingProcessor();
        assertTrue(billing.listOwnedProducts().isEmpty());
        // With no store the load reports false, and nothing is owned yet.
        assertFalse(billing.loadOwnedPurchasesFromGoogle());
        assertEquals("Not Owned", PrefService.instance().getThemeOwnershipStatus("52"));

        // The library's own cache of the store's answer (library 1.0.44 keeps it in the default preferences).
        String cache = Screens.app().getPackageName() + "_preferences.products.cache.v2_6";
        // The cached answer names skin 52 and the product coins.100, which is not a skin. commit()
        // makes it readable before isPurchased checks it.
        prefs.edit().putString(cache, "hr.lanreren.skin.id.52>>>>>{}>>>>>s#####coins.100>>>>>{}>>>>>s")
                .putString(cache + ".version", "1").commit();
        assertTrue(billing.isPurchased("hr.lanreren.skin.id.52"));
        // eventHandler is the handler the application gave the library; calling
        // onPurchaseHistoryRestored on it acts as the library's callback.
        Field handler = BillingProcessor.class.getDeclaredField("eventHandler");
        handler.setAccessible(true);
        ((BillingProcessor.IBillingHandler) handler.get(billing)).onPurchaseHistoryRestored();

        // Only purchased skin ids are written as Owned: 52 becomes Owned, 55 stays Not Owned, and
        // coins.100 gets no preference key.
        assertEquals("Owned", PrefService.instance().getThemeOwnershipStatus("52"));
        assertEquals("Not Owned", PrefService.instance().getThemeOwnershipStatus("55"));
        assertFalse(prefs.contains("coins.100"));
    }
}
