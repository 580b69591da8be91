/*
 * Detail screen for one keyboard skin, opened by SkinsFragment with a theme id and a status text
 * in its arguments. onCreateView reads those arguments, and onViewCreated maps the id to a preview
 * drawable, title and title color and tints the action button by status. The button either opens
 * ThemePickerActivity to apply the theme or starts a billing purchase. A blurred snapshot of the
 * previous screen arrives through onImageReady, before or after the view exists, so it is cached
 * in a field and reapplied when the view is created.
 */
package hr.lanreren.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import hr.lanreren.R;
import hr.lanreren.activity.ThemePickerActivity;
import hr.lanreren.application.IzzyApplication;
import hr.lanreren.model.Theme;
import hr.lanreren.utils.ThemeUtils;
import hr.lanreren.view.CustomFontTextView;

import jp.wasabeef.blurry.Blurry;

public class HalSkinFragment extends BaseLinkFragment implements Blurry.ImageComposer.ImageComposerListener {

    @BindView(R.id.blurred_image) ImageView mBlurredImage;
    @BindView(R.id.landing_hal_skin_keyboard_preview) ImageView mThemeImage;
    @BindView(R.id.landing_hal_skin_get_btn) Button mGetButton;
    @BindView(R.id.fragment_hal_skin_title) CustomFontTextView mTitle;

    /**
     * Set from the arguments in onCreateView and read by onViewCreated and onGetSkinClick; the
     * text is compared against the exact strings "OWNED" and "GET THIS SKIN".
     */
    private int mThemeId;
    private String mThemeText;

    /**
     * Keeps the last blurred snapshot so it outlives view recreation; onViewCreated reapplies it.
     */
    private BitmapDrawable mBlurredImageDrawable;

    public HalSkinFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hal_skin, null, false);
        ButterKnife.bind(this, root);
        if (getArguments() != null) {
            mThemeId = getArguments().getInt(SkinsFragment.BUNDLE_THEME_ID);
            mThemeText = getArguments().getString(SkinsFragment.BUNDLE_THEME_TEXT);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        int resource;
        String title;
        int colorId;
        // Ids 52, 55 and 61 each get their own preview, title and color; any other id shows the
        // generic card titled ANGRY BIRDS.
        switch (mThemeId) {
            case 52:
                resource = R.drawable.image_skins_bomb_selected;
                title = "BOMB";
                colorId = android.R.color.holo_red_dark;
                break;
            case 55:
                resource = R.drawable.image_skins_chuck_selected;
                title = "CHUCK";
                colorId = R.color.chuck;
                break;
            case 61:
                resource = R.drawable.image_skins_red_selected;
                title = "RED";
                colorId = android.R.color.holo_red_dark;
                break;
            default:
                resource = R.drawable.image_skins_generic_card;
                title = "ANGRY BIRDS";
                colorId = android.R.color.holo_red_dark;
                break;
        }
        mTitle.setText(title);
        // colorId is a color resource id, resolved against the activity's resources with no theme.
        mTitle.setTextColor(ResourcesCompat.getColor(getActivity().getResources(), colorId, null));
        Glide.with(this)
                .load(resource)
                .fitCenter()
                .into(mThemeImage);

        int buttonColor;
        if (mThemeText.equals("OWNED")) {
            buttonColor = R.color.hal_skin_get_owned; // owned means ready to set
        } else {
            buttonColor = R.color.hal_skin_get_not_owned; // not owned means get this skin
        }
        mGetButton.setText(mThemeText);
        setBackgroundColorAndRetainShape(buttonColor, mGetButton.getBackground());

        // If the blur finished before this view existed, the cached drawable is applied now;
        // otherwise onImageReady applies it on arrival.
        if (mBlurredImageDrawable != null) {
            onImageReady(mBlurredImageDrawable);
        }
    }

    private void setBackgroundColorAndRetainShape(@ColorRes int colorId, Drawable background) {
        // Wrapping lets setTint work through DrawableCompat; the wrapped drawable becomes the new
        // background, so the button keeps its original shape and only takes the resolved color.
        Drawable wrappedButtonDrawable = DrawableCompat.wrap(background);
        DrawableCompat.setTint(wrappedButtonDrawable, ContextCompat.getColor(getContext(), colorId));
        mGetButton.setBackground(wrappedButtonDrawable);
        DrawableCompat.unwrap(wrappedButtonDrawable);
    }

    @OnClick(R.id.landing_hal_skin_close)
    public void onCloseClick() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @OnClick(R.id.landing_hal_skin_get_btn)
    public void onGetSkinClick() {
        // Owned skins go straight to the picker. A skin to get starts a purchase only when
        // ThemeUtils finds the theme and it has a product id; otherwise the picker opens instead.
        // Any other text, such as COMING SOON, does nothing.
        if (mThemeText.equals("OWNED")) {
            openThemePickerActivityAndSetTheme(mThemeId);
        } else if (mThemeText.equals("GET THIS SKIN")) {
            Theme theme = ThemeUtils.getTheme(getActivity(), mThemeId);
            if (theme != null && theme.productId != null) {
                IzzyApplication app = (IzzyApplication) getActivity().getApplication();
                app.getBillingProcessor().purchase(getActivity(), theme.productId);
            } else {
                openThemePickerActivityAndSetTheme(mThemeId);
            }
        }
    }

    /**
     * Passes the theme id under the extra key bundle_set_theme, then pops this fragment so going
     * back lands on the previous screen.
     */
    private void openThemePickerActivityAndSetTheme(int themeId) {
        Intent intent = new Intent(getActivity(), ThemePickerActivity.class);
        intent.putExtra("bundle_set_theme", themeId);
        startActivity(intent);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onImageReady(BitmapDrawable drawable) {
        // Stored first so the image is kept even when mBlurredImage is not bound yet;
        // onViewCreated applies it later.
        mBlurredImageDrawable = drawable;
        if (mBlurredImage != null) {
            mBlurredImage.setImageDrawable(drawable);
        }
    }

}
