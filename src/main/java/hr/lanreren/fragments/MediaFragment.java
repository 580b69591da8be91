/*
 * Media landing page with a cropped background; both the page view and the media button open
 * MEDIA_URL through the host activity's Chrome helper.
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

public class MediaFragment extends BaseLinkFragment {

    public static final String MEDIA_URL = "http://movies.studio.example/brand/site/en/#videos";

    @BindView(R.id.image_background)
    ImageView mImageBackground;
    @BindView(R.id.landing_media_btn)
    ImageView mImageViewMedia;

    public MediaFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_media_page, null, false);
        ButterKnife.bind(this, root);
        Glide.with(inflater.getContext()).load(R.mipmap.landing_media_bg).centerCrop().into(mImageBackground);
        return root;
    }

    /**
     * Both ids lead to the same fixed link, so the handler takes no View argument.
     */
    @OnClick({R.id.view_media, R.id.landing_media_btn})
    public void onClick() {
        loadPageMedia();
    }

    private void loadPageMedia() {
        // Any exception from getting or using the helper, including a host that does not implement
        // the provider, is swallowed and the tap does nothing.
        try {
            getChromeHelper().openUrl(MEDIA_URL);
        } catch (Exception ignore) {}
    }

}
