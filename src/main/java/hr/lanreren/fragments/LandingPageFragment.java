/*
 * Landing page with a background, two logos and six link views; a tap on a tagged view opens the
 * URL whose index is its tag, through the host activity's Chrome helper. All three images are
 * loaded with Glide while the view is created.
 */
package hr.lanreren.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import hr.lanreren.R;

public class LandingPageFragment extends BaseLinkFragment {

    /**
     * Indexed by the numeric string tag of the tapped view, so reordering entries changes which
     * view opens which link; tag "0" opens the first entry.
     */
    public static final String[] URL = {
            "http://app.maker.example/HomeMob/",
            "https://www.facebook.com/examplebrand",
            "https://www.instagram.com/examplebrandofficial",
            "https://twitter.com/examplebrand",
            "http://app.maker.example/HomeMob?2",
            "https://www.youtube.com/user/ExampleStudio",
    };

    @BindView(R.id.image_background)
    ImageView mImageBackground;
    @BindView(R.id.landing_page_logo)
    ImageView mLogo;
    @BindView(R.id.landing_page_logo_2)
    ImageView mLogo2;

    public LandingPageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_landing_page_rl, null, false);
        ButterKnife.bind(this, root);
        Glide.with(inflater.getContext()).load(R.drawable.image_landing_page_bg).centerCrop().into(mImageBackground);
        Glide.with(inflater.getContext()).load(R.drawable.ab_logo).fitCenter().into(mLogo);
        Glide.with(inflater.getContext()).load(R.drawable.get_social_with_the_birds).fitCenter().into(mLogo2);
        return root;
    }

    @OnClick({R.id.view_app, R.id.view_facebook, R.id.view_instagram, R.id.view_twitter,
            R.id.view_pinterest, R.id.view_youtube})
    public void onClick(View v) {
        // Untagged views are ignored.
        Object tag = v.getTag();
        if (tag != null) {
            loadPage(tag);
        }
    }

    private void loadPage(Object tag) {
        try {
            // A non-String tag or a string that is not an integer is caught and ignored, so a tag
            // such as "x" does nothing.
            int index = Integer.valueOf((String) tag);
            loadPageView(URL[index]);
        } catch (NumberFormatException | ClassCastException ignore) {}
    }

    private void loadPageView(String url) {
        getChromeHelper().openUrl(url);
    }

}
