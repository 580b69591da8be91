/*
 * Games landing page: a tap on one of four category views opens the item URL chosen by that view's
 * string tag, and a tap on the untagged view_games opens the general games page. The background is
 * loaded with Glide after the layout is bound, and every link opens through the host activity's
 * Chrome helper.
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

public class GamesFragment extends BaseLinkFragment {

    public static final String GAMES_URL = "http://showroom.brand.example/en/games";

    public static final String[] ITEMS_URL = {
            "https://www.brand.example/games/game-action/",
            "https://www.brand.example/games/game-star-wars-2/",
            "https://www.brand.example/games/game-2/",
            "https://www.brand.example/games/game-go/",
    };

    @BindView(R.id.image_background)
    ImageView mImageBackground;

    public GamesFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_game_page, null, false);
        ButterKnife.bind(this, root);
        Glide.with(inflater.getContext()).load(R.mipmap.landing_games_bg).centerCrop().into(mImageBackground);
        return root;
    }

    @OnClick({R.id.category_1, R.id.category_2, R.id.category_3, R.id.category_4,
            R.id.view_games})
    public void onClick(View v) {
        // A non-null tag wins over the id check, so view_games opens GAMES_URL only when it
        // carries no tag.
        Object tag = v.getTag();
        if (tag != null) {
            loadPage(tag);
        } else if (v.getId() == R.id.view_games) {
            loadPageView(GAMES_URL);
        }
    }

    private void loadPage(Object tag) {
        try {
            // The tag is read as an index into ITEMS_URL, so tag "2" opens the third entry; a
            // non-String tag, a non-numeric string or an index outside 0-3 throws, and the catch
            // turns the tap into a no-op.
            int index = Integer.valueOf((String) tag);
            loadPageView(ITEMS_URL[index]);
        } catch (Exception ignore) {}
    }

    private void loadPageView(String url) {
        getChromeHelper().openUrl(url);
    }

}
