/*
 * Hosts a looping pager of keyboard pages with a dot indicator, a settings drawer and a helper for
 * opening web pages in a custom tab, with a plain view intent as fallback. onCreate binds the
 * views, places the settings fragment and sets up the pager. onResume either sends the user to
 * ActivationActivity and closes this screen, or, when launched for skins, jumps to page 1 and may
 * show the all-set dialog. Results from the theme and activation screens and from billing are
 * routed in onActivityResult, which refreshes the settings fragment each time.
 */
package hr.lanreren.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;

import hr.lanreren.R;
import hr.lanreren.adapter.CirclePageIndicator;
import hr.lanreren.adapter.KeyboardPagerAdapter;
import hr.lanreren.adapter.KeyboardSymbolAdapter;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.fragment.SettingsFragment;
import hr.lanreren.listener.CustomChromeTabsProvider;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.SimpleCustomChromeTabsHelper;
import hr.lanreren.utils.SystemUtils;

public class LandingPageActivity extends AppCompatActivity implements
    CustomChromeTabsProvider, SimpleCustomChromeTabsHelper.CustomTabFallback,
    DrawerLayout.DrawerListener
{
    // region Constants.

    private static final int REQUEST_CODE_ThemeActivity = 20900;
    /**
     * Request codes matched in onActivityResult to tell the theme and activation screens' results
     * apart.
     */
    private static final int REQUEST_CODE_ActivationActivity = 20901;

    // endregion Constants.

    @BindView(R.id.view_pager)
    InfiniteViewPager mViewPager;

    @BindView(R.id.viewpager_indicator)
    CirclePageIndicator mViewpagerIndicator;

    @BindView(R.id.btn_open_nav_drawer)
    ImageView mMenuIcon;
    private SettingsFragment mSettingsFragment;
    /**
     * 85 percent of the screen width in pixels, set in init; the furthest the menu icon moves when
     * the drawer is open.
     */
    private float mDrawerMaxTranslation;

    /**
     * Created in onCreate only on a fresh start; after recreation from saved state it stays null
     * and getChromeHelper hands out a new helper on each call.
     */
    private SimpleCustomChromeTabsHelper mChromeHelper;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    private InfinitePagerAdapter mPagerAdapter;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);
        // Binding must come before init, which uses mMenuIcon and mDrawerLayout.
        ButterKnife.bind(this);

        init();
        if(savedInstanceState == null)
        {
            mChromeHelper = new SimpleCustomChromeTabsHelper(this);
            mChromeHelper.setFallback(this);
        }

        // The null check lets setupViewPager be reached from here or from onResume without
        // building a second adapter.
        if(mPagerAdapter == null)
            setupViewPager();

    }

    private void setupViewPager()
    {
        // The keyboard adapter is wrapped so the pager loops; the indicator is attached only after
        // the adapter is set.
        mPagerAdapter =
            new InfinitePagerAdapter(new KeyboardPagerAdapter(getSupportFragmentManager()));
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        mViewpagerIndicator.setViewPager(mViewPager);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Check if the IME is enabled and set and finally, if all activation is finished.
        if ((!SystemUtils.isInputMethodEnabled(this) || !SystemUtils.isInputMethodSet(this)) &&
            !PrefService.instance().isActivationFinished())
        {
            // The redirect needs both an unfinished activation and an input method that is not
            // enabled or not selected; once activation is finished this screen stays. finish()
            // removes this screen from the back stack.
            Intent intent = new Intent(this, ActivationActivity.class);
            startActivity(intent);
            finish();
        }
        else if((this.getIntent().getAction() != null &&
                this.getIntent().getAction().equals("action.skins")) ||
                this.getIntent().getBooleanExtra(KeyboardSymbolAdapter.EXTRA_GOTO_SKINS_SCREEN, false))
        {
            // The launch intent is not cleared, so every resume with the skins action or extra
            // moves to page 1 and checks the dialog again.
            if(mPagerAdapter == null)
                setupViewPager();

            mViewPager.setCurrentItem(1);
            showAllSetDialog();
        }
    }

    private void init()
    {
        // Create the settings fragment.
        mSettingsFragment = new SettingsFragment();

        // Maximum translation of the menu button while the drawer slides.
        final float    drawerLayoutPercentage = 85;
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        mDrawerMaxTranslation = (screenWidth * drawerLayoutPercentage) / 100;

        mMenuIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
        mDrawerLayout.addDrawerListener(this);

        // Set the fragment as the content of the drawer layout.
        getFragmentManager().beginTransaction().replace(R.id.containerView, mSettingsFragment)
                            .commit();
    }

    @OnClick(R.id.btn_open_nav_drawer)
    public void onOpenNavDrawerBtnClick()
    {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
        {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        else
        {
            // Refreshing only on open keeps the drawer's settings current; closing skips it.
            mDrawerLayout.openDrawer(GravityCompat.START);

            // Refresh the settings shown in the drawer.
            mSettingsFragment.update();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
        {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public SimpleCustomChromeTabsHelper getChromeHelper()
    {
        // Falls back to a fresh helper, not stored, when onCreate skipped creating one.
        return mChromeHelper == null ? new SimpleCustomChromeTabsHelper(this) : mChromeHelper;
    }

    @Override
    public void onCustomTabsNotAvailableFallback(String url)
    {
        SimpleCustomChromeTabsHelper.fallBackToActionView(this, url);
    }

    @Override
    public void onDrawerOpened(final View drawerView) { }

    @Override
    public void onDrawerClosed(final View drawerView) { }

    @Override
    public void onDrawerStateChanged(final int newState) { }

    /**
     * slideOffset goes from 0 closed to 1 open: at 0.5 on a 1080-pixel screen the icon moves 459
     * pixels and turns 45 degrees.
     */
    @Override
    public void onDrawerSlide(final View drawerView, final float slideOffset)
    {
        // Move the button along the X axis and rotate it with the drawer.
        float translationX = slideOffset * mDrawerMaxTranslation;
        float rotation = slideOffset * 90.0f;

        mMenuIcon.setTranslationX(translationX);
        mMenuIcon.setRotation(rotation);
    }

    // Called when the activation activity, the theme activity or a billing flow returns.
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_ThemeActivity)
        {
            // Returning from the theme screen only closes the drawer.
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        else if (requestCode == REQUEST_CODE_ActivationActivity)
        {
            // Only the skins result shows the dialog, closes the drawer and moves to page 1; other
            // activation results do nothing here.
            if(resultCode == SettingsActivity.ACTIVITY_RESULT_GOTO_SKINS)
            {
                showAllSetDialog();
                // Close the drawer layout.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                mViewPager.setCurrentItem(1);
            }
        }
        else if(
            ((IzzyApplication) getApplication()).getBillingProcessor().
                handleActivityResult(requestCode, resultCode, data))
        {
            // Reached when the billing processor reports that it handled the result; the theme
            // picker opens and the top support fragment is popped.
            final Intent intent = new Intent(this, ThemePickerActivity.class);
            startActivity(intent);
            getSupportFragmentManager().popBackStack();
        }

        // Runs after every result, whichever branch was taken, so the drawer reflects changed
        // settings.
        if(mSettingsFragment != null)
        {
            mSettingsFragment.update();
        }
    }

    private void showAllSetDialog()
    {
        // Shown only while the all-set flag is unset.
        if(!PrefService.instance().isAllSet())
        {
            final Dialog d = new Dialog(this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Create the dialog view and display it.
            final View inflate = LayoutInflater.from(this).inflate(
                R.layout.all_set_dialog_layout,
                null);

            inflate.findViewById(R.id.all_set_dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page opens only if the dialog was still showing, but the flag is set on
                    // every OK press, so the dialog is not offered again afterwards.
                    if(d != null && d.isShowing())
                    {
                        d.dismiss();
                        getChromeHelper().openUrl("http://landing.example/HomeMob?2");
                    }
                    PrefService.instance().setAllSet(true);
                }
            });

            d.setContentView(inflate);
            d.show();
        }
    }
}
