/*
 * Shows a themed landing page with a background image, a settings drawer and link icons taken from
 * the global keyboard theme, split across a top and a bottom row. onCreate runs init, which binds
 * views, puts a SettingsFragment into the drawer, decodes the background image and works out the
 * icon spacing from the screen width before building the link views. Each link view carries its
 * theme element as its tag and opens that element's URL when clicked. The settings button slides
 * and turns as the drawer moves.
 */
package hr.lanreren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.fragment.SettingsFragment;
import hr.lanreren.model.Theme;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.SystemUtils;
import hr.lanreren.utils.ViewUtils;

import ru.noties.debug.Debug;

/**
 * One instance listens both for settings-button clicks and for drawer movement; both hooks are
 * attached in bindOnClickListeners.
 */
public class DefaultLandingPageActivity extends AppCompatActivity implements View.OnClickListener,
    DrawerLayout.DrawerListener
{

    // region Constants

    private final int MAX_NUMBER_OF_ICONS = 8;

    // region UI.

    private DrawerLayout mDrawerLayout;
    private ImageView mBtnOpenSettings, mLandingImage;
    private LinearLayout mTopLandingLinkContainer, mBotLandingLinkContainer;
    private SettingsFragment mSettingsFragment;
    private ImageButton mCentralImageLink, mUpperImageLink;

    // endregion UI.

    // region Landing Page attributes.

    private int mNumberOfLinks = 0;

    private float mScreenDensity = 1.0f;
    /**
     * Set in init: mDrawerMaxTranslation is 85 percent of the width in pixels, e.g. 918 on a
     * 1080-pixel screen, the furthest the settings button moves.
     */
    private float mScreenWidth, mDrawerMaxTranslation;

    // endregion Landing Page attributes.

    // region Drawer layout attributes

    private final int mDrawerLayoutPercentage = 85;

    // endregion Drawer layout attributes.

    // endregion

    // region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_landing_page);

        init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Check if the IME is enabled and set and finally, if all activation is finished.
        if (!SystemUtils.isInputMethodEnabled(this) ||
            !SystemUtils.isInputMethodSet(this) ||
            !PrefService.instance().isActivationFinished())
        {
            // The activity is not finished, so it stays beneath ActivationActivity and runs these
            // checks again when the user returns.
            startActivity(new Intent(this, ActivationActivity.class));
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

    // endregion Lifecycle

    public void init()
    {
        // Create the fragment and bind UI etc.
        mSettingsFragment = new SettingsFragment();
        // Views must be bound before listeners are attached and before the later steps touch
        // mBtnOpenSettings, mLandingImage or the link rows.
        bindViews();
        bindOnClickListeners();

        // Set the fragment as the content of the drawer layout.
        getFragmentManager().beginTransaction().replace(R.id.containerView, mSettingsFragment)
                            .commit();

        // Tint the settings menu button.
        final String settingsImageColor =
            KeyboardGlobalState.keyboardTheme.settingsButtonFilterColor;

        if(settingsImageColor != null)
        {
            mBtnOpenSettings.setColorFilter(ViewUtils.colorHexToInt(settingsImageColor));
        }

        // Fill in the background landing image.
        int landingPageImageId = ViewUtils.imgResIdFromName(
            getApplicationContext(), KeyboardGlobalState.keyboardTheme.landingPageImageName);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With scaling off, the image is decoded at its stored pixel size rather than resized for
        // screen density; CENTER_CROP below then fills the view and cuts off the overflow.
        options.inScaled = false;
        final Bitmap bgImageBitmap = BitmapFactory.decodeResource(getResources(), landingPageImageId, options);

        mLandingImage.setAdjustViewBounds(true);
        mLandingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mLandingImage.setImageBitmap(bgImageBitmap);

        // Screen attributes and the drawer button's maximum translation.
        mScreenDensity = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mDrawerMaxTranslation = (mScreenWidth * mDrawerLayoutPercentage) / 100;

        // Now generate image links from the theme.
        mNumberOfLinks = KeyboardGlobalState.keyboardTheme.crownLinks.size();
        // This copy of the link layout is inflated only to learn how wide one icon is; it is never
        // added to the screen.
        final ImageView landingIconImage =
            (ImageView) LayoutInflater.from(this)
                                      .inflate(R.layout.view_landing_symbol, null, false)
                                      .findViewById(R.id.landing_Link_ImageView);

        // The icon is never laid out, so its width is measured from its layout.
        ((View) landingIconImage.getParent()).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int landingIconWidth = landingIconImage.getMeasuredWidth();
        // Fixed to true, so links are always split over two rows and the else branch does not run.
        final boolean isDualConfig = true;
        int relativeIconCount;

        if(isDualConfig)
        {
            // Icons in the fuller row, i.e. half the links rounded up: 5 links give 3, 6 links
            // give 3.
            if((mNumberOfLinks % 2) == 0) { relativeIconCount = (mNumberOfLinks / 2); }
            else                          { relativeIconCount = (mNumberOfLinks / 2) + 1; }
        }
        else
        {
            relativeIconCount = mNumberOfLinks;
        }

        final int iconWidthReduction = (landingIconWidth * relativeIconCount);

        // One percent of the screen width that is left over after the icons.
        final float screenWidthCoef =
            (getResources().getDisplayMetrics().widthPixels - iconWidthReduction) / 100;

        // screenWidthCoef comes from integer division, so it holds a whole number. For a
        // 1080-pixel screen and 3 icons of 150 pixels, (1080 - 450) / 100 gives 6, so icons get 12
        // pixels above and below, 48 on each side, no container margin and 18 below the bottom
        // row.
        final int verticalOffset = (int) (2 * screenWidthCoef);
        final int horizontalOffset = (int) (8 * screenWidthCoef);
        final int layoutMargin = (int) (0 * screenWidthCoef);
        final int botLayoutMargin = (int) (3 * screenWidthCoef);

        generateLandingIcons(
            mTopLandingLinkContainer,
            mBotLandingLinkContainer,
            verticalOffset,
            horizontalOffset,
            layoutMargin,
            botLayoutMargin,
            isDualConfig);

    }

    private void bindViews()
    {
        mTopLandingLinkContainer = (LinearLayout) findViewById(R.id.top_landing_link_container);
        mBotLandingLinkContainer = (LinearLayout) findViewById(R.id.bot_landing_link_container);
        mLandingImage = (ImageView) findViewById(R.id.image_view_landing_page);
        mCentralImageLink = (ImageButton) findViewById(R.id.central_link_image_id);
        mUpperImageLink = (ImageButton) findViewById(R.id.upper_link_image_id);
        mBtnOpenSettings = (ImageView) findViewById(R.id.btn_open_nav_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    private void bindOnClickListeners()
    {
        mBtnOpenSettings.setOnClickListener(this);
        mDrawerLayout.addDrawerListener(this);
    }

    /**
     * Builds one view per theme link, capped at MAX_NUMBER_OF_ICONS, adds it to a row, gives every
     * icon the same margins and gives the bottom row its own margins.
     */
    private void generateLandingIcons(
        final LinearLayout topLayout,
        final LinearLayout bottomLayout,
        final int iconVerticalOffset,
        final int iconHorizontalOffset,
        final int containerLayoutMargin,
        final int containerBottomLayoutMargin,
        final boolean isDualConfig)
    {
        // Clipping is off so icons drawn past a row's bounds stay visible; baseline alignment is
        // off so children are not shifted to line up text baselines.
        topLayout.setClipChildren(false);
        topLayout.setBaselineAligned(false);
        bottomLayout.setClipChildren(false);
        bottomLayout.setBaselineAligned(false);
        // This single params object, with side and top/bottom margins, is set on every link view
        // in the loop.
        final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        iconParams.setMargins(
            iconHorizontalOffset,
            iconVerticalOffset,
            iconHorizontalOffset,
            iconVerticalOffset);

        // The cast assumes the bottom row's parent is a RelativeLayout; any other parent type
        // throws ClassCastException here.
        final RelativeLayout.LayoutParams bottomLayoutParams =
            (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();

        bottomLayoutParams.setMargins(
            containerLayoutMargin,
            containerLayoutMargin,
            containerLayoutMargin,
            containerBottomLayoutMargin);

        bottomLayout.setLayoutParams(bottomLayoutParams);

        // Stops at whichever comes first, the link count or the cap: with 10 links only indices 0
        // to 7 get views.
        for(int linkIndex = 0; linkIndex < mNumberOfLinks && linkIndex < MAX_NUMBER_OF_ICONS; ++linkIndex)
        {
            final Theme.CrownElement crownElement =
                KeyboardGlobalState.keyboardTheme.crownLinks.get(linkIndex);

            final View linkView = LayoutInflater.from(this)
                                                .inflate(R.layout.view_landing_symbol, null, false);

            linkView.setLayoutParams(iconParams);

            // Even indices go on top: with 5 links, 0, 2 and 4 are in the top row and 1 and 3
            // below, matching the three-icon row used for spacing.
            if(linkIndex % 2 == 0 && isDualConfig)
            {
                topLayout.addView(linkView);
            }
            else
            {
                bottomLayout.addView(linkView);
            }

            bindLinkElementToView(linkView, crownElement);
        }
    }

    private void bindLinkElementToView(final View linkView, final Theme.CrownElement crownElement)
    {
        setThemeForLinkView(linkView, crownElement);
        // The element is stored as the view's tag so code holding only the view can reach its link
        // data.
        linkView.setTag(crownElement);

        linkView.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // A link without a URL is still shown but ignores clicks.
                    if(crownElement.url != null)
                    {
                        final InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setData(Uri.parse(crownElement.url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                    }
                }
            });
    }

    /**
     * Applies the element's background, image and text to the link view, hiding the image or text
     * when the element has none; null inputs or a layout lacking either child only log an error
     * and leave the view unstyled.
     */
    private void setThemeForLinkView(final View linkView, final Theme.CrownElement crownElement)
    {
        if(!(crownElement == null || linkView == null))
        {
            linkView.setBackgroundColor(ViewUtils.colorHexToInt(crownElement.backgroundColor));

            final ImageView crownImageView =
                (ImageView) linkView.findViewById(R.id.landing_Link_ImageView);

            final TextView crownTextView =
                (TextView) linkView.findViewById(R.id.landing_Link_TextView);

            if(!(crownImageView == null || crownTextView == null))
            {
                if(crownElement.image == null)
                {
                    crownImageView.setVisibility(View.GONE);
                }
                else
                {
                    crownImageView.setVisibility(View.VISIBLE);
                    crownImageView.setImageResource(
                        ViewUtils.imgResIdFromName(this, crownElement.image));
                    // The image is tinted with the element's text colour, so icon and caption
                    // share one colour.
                    crownImageView.setColorFilter(ViewUtils.colorHexToInt(crownElement.textColor));
                }

                if(crownElement.text == null)
                {
                    crownTextView.setVisibility(View.GONE);
                }
                else
                {
                    crownTextView.setVisibility(View.VISIBLE);
                    crownTextView.setText(crownElement.text);
                    crownTextView.setTextColor(ViewUtils.colorHexToInt(crownElement.textColor));
                    crownTextView.setTypeface(crownElement.fontTypeface);
                }
            }
            else
            {
                Debug.e("Invalid landing link view!");
            }
        }
        else
        {
            Debug.e("Invalid input parameters for landing page theme!");
        }
    }

    /**
     * Only the settings button is handled; other view ids fall through the switch and do nothing.
     */
    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            // Menu.
            case R.id.btn_open_nav_drawer:
                // Menu layout toggle.

                if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
                {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                else
                {
                    // The fragment is refreshed only on opening, so the drawer shows current
                    // settings; closing skips the refresh.
                    mDrawerLayout.openDrawer(GravityCompat.START);

                    // Refresh the settings shown in the drawer.
                    mSettingsFragment.update();
                }
                break;
        }
    }

    @Override
    public void onDrawerOpened(final View drawerView) { }

    @Override
    public void onDrawerClosed(final View drawerView) { }

    @Override
    public void onDrawerStateChanged(final int newState) { }

    /**
     * slideOffset runs from 0 (closed) to 1 (open): half open on a 1080-pixel screen moves the
     * button 459 pixels and turns it 45 degrees.
     */
    @Override
    public void onDrawerSlide(final View drawerView, final float slideOffset)
    {
        // Move the button along the X axis and rotate it with the drawer.
        float translationX = slideOffset * mDrawerMaxTranslation;
        float rotation = slideOffset * 90.0f;

        mBtnOpenSettings.setTranslationX(translationX);
        mBtnOpenSettings.setRotation(rotation);
    }
}
