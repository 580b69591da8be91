/*
 * Shows a blog landing page with a cropped background image, and opens the fixed blog URL in a
 * custom tab when either the blog view or its go button is tapped.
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

public class BlogFragment extends BaseLinkFragment {

    public static final String BLOG_URL = "https://www.brand.example/blog/";

    @BindView(R.id.image_background)
    ImageView mImageBackground;

    public BlogFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not applied from
        // the container; ButterKnife then binds mImageBackground from this root.
        View root = inflater.inflate(R.layout.fragment_blog_page, null, false);
        ButterKnife.bind(this, root);
        Glide.with(inflater.getContext()).load(R.drawable.landing_blog_bg).centerCrop().into(mImageBackground);
        return root;
    }

    /**
     * Both ids share this handler, so which of the two is tapped does not change the page opened.
     */
    @OnClick({R.id.view_blog, R.id.btn_blog_go})
    public void onClick() {
        loadPageBlog();
    }

    private  void loadPageBlog() {
        getChromeHelper().openUrl(BLOG_URL);
    }

}
