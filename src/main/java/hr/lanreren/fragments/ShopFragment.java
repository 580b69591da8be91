/*
 * Shop landing page: four tagged category views open the matching item link, and the untagged shop
 * view opens the general shop page, all through the host activity's Chrome helper. The background
 * image is loaded with Glide once the layout is bound.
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

public class ShopFragment extends BaseLinkFragment {

    public static final String SHOP_URL = "https://showroom.brand.example/en" ;

    /**
     * Indexed by the tapped view's string tag; entry order decides which tag opens which link.
     */
    public static final String[] ITEMS_URL = {
            "https://www.amazon.com/gp/product/B004RQAANK/ref=as_li_qf_sp_asin_il_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=B004RQAANK&linkCode=as2&tag=YOUR_AFFILIATE_TAG&linkId=YOUR_LINK_ID&affiliate=amazon&product=red_bird_plush_toy",
            "http://www.zazzle.com/examplebrand/clothing?dp=252657725253948300&cg=196265788575092870&affiliate=zazzle&product=reds_furious_face_apparel",
            "http://www.zazzle.com/examplebrand/watches?ps=120&qs=watches&dp=252098402280452308&cg=196177936973571940&pg=1&sd=desc&st=date_created&affiliate=zazzle&product=red_feathers_watches",
            "http://www.zazzle.com/bombs_face_samsung_galaxy_s4_cover-179431329494580142",
    };

    @BindView(R.id.image_background) ImageView mImageBackground;

    public ShopFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shop_page, null, false);
        ButterKnife.bind(this, root);
        Glide.with(inflater.getContext()).load(R.drawable.landing_shop_bg).centerCrop().into(mImageBackground);
        return root;
    }

    @OnClick({R.id.view_shop, R.id.category_1, R.id.category_2, R.id.category_3, R.id.category_4})
    public void onClick(View v) {
        // A tag wins over the id check: view_shop falls back to SHOP_URL only when it has no tag.
        Object tag = v.getTag();
        if (tag != null) {
            loadPage(tag);
        } else if (v.getId() == R.id.view_shop) {
            loadPageView(SHOP_URL);
        }
    }

    private void loadPage(Object tag) {
        try {
            // Tag "3" opens the fourth entry; a non-String tag, a non-numeric string or an index
            // past 3 throws, and the catch turns the tap into a no-op.
            int index = Integer.valueOf((String) tag);
            loadPageView(ITEMS_URL[index]);
        } catch (Exception ignore) {}
    }

    private void loadPageView(String url) {
        getChromeHelper().openUrl(url);
    }

}
