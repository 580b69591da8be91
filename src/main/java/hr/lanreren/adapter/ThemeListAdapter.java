/*
 * List adapter over the themes read from themes.json. Each row shows the theme name, a status and,
 * for paid themes that are not active, a price, plus an image whose resource is found by
 * screenName. Status comes from default shared preferences: the theme matching "keyTheme" (falling
 * back to the flavor's default id) is Active, a theme with no productId is Free, and any other
 * theme is Owned or Not Owned from its own key. Preferences are read on each bind, so a redraw
 * shows current values.
 */
package hr.lanreren.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hr.lanreren.FlavorConfig;
import hr.lanreren.R;
import hr.lanreren.model.Theme;
import hr.lanreren.utils.JsonUtils;
import hr.lanreren.utils.ViewUtils;

import java.util.List;

public class ThemeListAdapter extends BaseAdapter {
    List<Theme> themes;
    SharedPreferences preferences;

    public ThemeListAdapter(Context context) {
        themes = JsonUtils.listFromAssetsFile(context.getAssets(), "themes.json", Theme.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Theme getItem(int i) {
        return themes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are theme ids, not positions.
        return themes.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // A holder is built only when a row is inflated; recycled rows get it back from the tag,
        // which is set on every call below.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theme, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.bind(viewGroup.getContext(), getItem(i));
        view.setTag(holder);
        return view;
    }

    private class ViewHolder {

        private TextView titleView;
        private TextView skinStatusView;
        private TextView skinPriceView;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.titleView);
            skinStatusView = (TextView) itemView.findViewById(R.id.skinStatusView);
            skinPriceView = (TextView) itemView.findViewById(R.id.skinPriceView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        public void bind(final Context context, Theme theme) {
            titleView.setText(theme.name);
            // Only unowned and owned themes show a price; a recycled row may still hold one.
            skinPriceView.setText(null);
            // For example, if keyTheme holds 3, the theme with id 3 shows green "Active", and a
            // theme with id 5 and a null productId shows grey "Free".
            int currentTheme = preferences.getInt("keyTheme", FlavorConfig.instance().defaultThemeId());

            // The active check comes first, so an active paid theme shows "Active" with no price
            // rather than its ownership.
            if (currentTheme == theme.id) {
                skinStatusView.setText("Active");
                skinStatusView.setTextColor(Color.GREEN);
            } else {
                if (theme.productId == null) {
                    skinStatusView.setText("Free");
                    skinStatusView.setTextColor(Color.GRAY);
                } else {
                    // Ownership is keyed per theme id, for example id 7 reads "hr.lanreren.skin.id.7".
                    // Any stored value other than "Not Owned" counts as owned.
                    String status = preferences.getString("hr.lanreren.skin.id." + Integer.toString(theme.id), "Not Owned");

                    if ("Not Owned".equals(status)) {
                        skinStatusView.setText("Not Owned");
                        skinPriceView.setText(theme.price);

                        skinStatusView.setTextColor(Color.RED);
                        skinPriceView.setTextColor(Color.GRAY);
                    } else {
                        skinStatusView.setText("Owned");
                        skinPriceView.setText(theme.price);

                        skinStatusView.setTextColor(Color.GREEN);
                        skinPriceView.setTextColor(Color.GRAY);
                    }
                }
            }

             // The image resource is resolved from the theme's screenName through ViewUtils, not
             // from a file path.
             Glide.with(context).load(ViewUtils.imgResIdFromName(context, theme.screenName)).into(imageView);
        }
    }
}
