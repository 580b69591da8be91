/*
 * Skins landing page that labels keyboard themes by id as OWNED, GET THIS SKIN or COMING SOON,
 * using ThemeUtils and the ownership stored in PrefService. Tapping an owned skin saves it as the
 * current theme and reloads the keyboard on a background thread. Tapping one to get blurs a
 * snapshot of this screen into HalSkinFragment and shows that fragment on the back stack. The
 * label strings are shared state: HalSkinFragment receives one and acts on the same exact values.
 */
package hr.lanreren.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import hr.lanreren.R;
import hr.lanreren.adapter.ReloadEvent;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.model.Theme;
import hr.lanreren.service.KeyboardService;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.ThemeUtils;

import jp.wasabeef.blurry.Blurry;

public class SkinsFragment extends BaseLinkFragment {

    /**
     * Argument keys read back by HalSkinFragment.onCreateView.
     */
    public static final String BUNDLE_THEME_ID = "bundle_theme_id";
    public static final String BUNDLE_THEME_TEXT = "bundle_theme_text";

    @BindView(R.id.image_background) ImageView mImageBackground;
    @BindView(R.id.blurred_image) ImageView mBlurredImage;
    @BindView(R.id.fragment_skins_root_scroll_view) ScrollView mRootLayout;
    @BindView(R.id.landing_skins_img1) ImageView mSkin1Image;
    @BindView(R.id.landing_skins_img1_text) TextView mSkin1Text;
    @BindView(R.id.landing_skins_img2_text) TextView mSkin2Text;
    @BindView(R.id.landing_skins_img3_text) TextView mSkin3Text;
    @BindView(R.id.landing_skins_img4_text) TextView mSkin4Text;

    public SkinsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_skins_page, null, false);
        ButterKnife.bind(this, root);
        Glide.with(inflater.getContext()).load(R.mipmap.landing_skins_bg_phones).fitCenter().into(mImageBackground);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        updateSkins();
    }

    /**
     * The four text views show themes 50, 61, 55 and 52 in that order; rerun after the current
     * theme changes so the check mark moves.
     */
    private void updateSkins() {
        updateThemeText(mSkin1Text, 50);
        updateThemeText(mSkin2Text, 61);
        updateThemeText(mSkin3Text, 55);
        updateThemeText(mSkin4Text, 52);
    }

    @OnClick({R.id.landing_skins_img2, R.id.landing_skins_img3, R.id.landing_skins_img4, R.id.landing_skins_img5})
    public void onRedSkinClick(View v) {
        // The tapped view's tag is parsed as a theme id, and the label is recomputed at tap time
        // rather than read from the text view.
        int themeId = Integer.valueOf((String) v.getTag());
        String skinsText = getThemeText(themeId);
        if (skinsText.equals("OWNED")) {
            loadTheme(themeId);
            updateSkins();
        } else if (skinsText.equals("GET THIS SKIN")) {
            HalSkinFragment halSkinFragment = new HalSkinFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(BUNDLE_THEME_ID, themeId);
            bundle.putString(BUNDLE_THEME_TEXT, skinsText);
            halSkinFragment.setArguments(bundle);
            // The blur runs asynchronously and reports to halSkinFragment through onImageReady,
            // possibly before its view exists; if starting the blur throws, the detail screen is
            // not shown.
            try {
                Blurry.with(getContext())
                        .radius(8)
                        .sampling(8)
                        .animate()
                        .async(halSkinFragment)
                        .capture(getView())
                        .into(mBlurredImage);
            } catch (Throwable ignore) {
                return;
            }

            // Replacing the frame and adding to the back stack lets HalSkinFragment's close and
            // picker paths return here with popBackStack.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, halSkinFragment)
                    .addToBackStack(halSkinFragment.getClass().getSimpleName())
                    .commit();
        }
    }

    private void loadTheme(final int themeId) {
        // The theme id is saved and the reload flag set on the calling thread; only loading the
        // theme and views and posting RELOAD_KEYBOARD_EVENT run on a separate thread.
        PrefService.instance().setTheme(themeId);
        KeyboardService.setNeedReload();

        new Thread(new Runnable() {
            @Override
            public void run() {
                KeyboardService.loadThemeAndViews(getActivity());
                // The fragment may be detached by the time the thread runs, so the activity and
                // application are checked before the event is posted.
                if (getActivity() != null && getActivity().getApplication() != null) {
                    IzzyApplication app = (IzzyApplication) getActivity().getApplication();
                    app.getKeyboardBus().post(ReloadEvent.RELOAD_KEYBOARD_EVENT);
                }
            }
        }).start();
    }

    @OnClick(R.id.skins_collection_btn)
    public void onSkinCollectionClick() {
        // Scrolls vertically to the y given by the bottom edge of the first skin image within its
        // parent.
        mRootLayout.smoothScrollTo(0, mSkin1Image.getBottom());
    }

    private void updateThemeText(TextView textView, int themeId) {
        String skinsText = getThemeText(themeId);
        // Only owned skins get a compound drawable: the check icon at the end when it is the
        // current theme, none otherwise; other labels keep any drawable they already had.
        int checkedResource = 0;
        int currentTheme = PrefService.instance().getTheme(getActivity()).id;
        textView.setText(skinsText);
        if (skinsText.equals("OWNED")) {
            checkedResource = currentTheme == themeId ? R.drawable.ic_skins_check : 0;
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, checkedResource, 0);
        }
    }

    private String getThemeText(int themeId) {
        String skinsText;
        // No theme for the id gives COMING SOON, and a theme without a product id counts as OWNED.
        // A theme with a product id is OWNED unless its stored status is exactly "Not Owned", so a
        // missing status also reads as OWNED.
        Theme theme = ThemeUtils.getTheme(getActivity(), themeId);
        if (theme != null) {
            if (theme.productId != null) {
                String ownership = PrefService.instance().getThemeOwnershipStatus(String.valueOf(themeId));
                if ("Not Owned".equals(ownership)) {
                    skinsText = "GET THIS SKIN";
                } else {
                    skinsText = "OWNED";
                }
            } else {
                skinsText = "OWNED";
            }
        } else {
            skinsText = "COMING SOON";
        }
        return skinsText;
    }

}
