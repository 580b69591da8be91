/*
 * Loads emoji sections from a JSON asset, picking a separate file on devices older than KitKat,
 * then fills the given LinearLayout with one tab per section and serves the selected section's
 * emojis as grid items. currentSectionEmojiList is the shared state: getCount and getItem read it,
 * and a tab click replaces it, moves the highlight and calls notifyDataSetChanged so the grid
 * rebinds. An item click searches a second list, loaded from emoji.json, for an entry whose lower
 * equals the emoji, and passes the emoji plus that entry's glyphImage to the listener.
 */
package hr.lanreren.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.lanreren.R;
import hr.lanreren.listener.OnEmojiClickedListener;
import hr.lanreren.model.EmojiSection;
import hr.lanreren.model.KeyboardSymbol;
import hr.lanreren.utils.JsonUtils;

import java.util.List;

import ru.noties.debug.Debug;

public class EmojiGridAdapter extends BaseAdapter {
    private LinearLayout sectionsView;

    private List<EmojiSection> emojiSectionList;
    private List<String> currentSectionEmojiList;
    private OnEmojiClickedListener emojiClickedListener;
    private List<KeyboardSymbol> emojiWithGlyphList;

    public EmojiGridAdapter(LinearLayout sectionsView, OnEmojiClickedListener emojiClickedListener) {
        this.sectionsView = sectionsView;
        this.emojiClickedListener = emojiClickedListener;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            emojiSectionList = JsonUtils.listFromAssetsFile(sectionsView.getContext().getAssets(), "fullemoji_jellybean.json", EmojiSection.class);
        }else {
            emojiSectionList = JsonUtils.listFromAssetsFile(sectionsView.getContext().getAssets(), "fullemoji.json", EmojiSection.class);
        }
        // An empty list is treated as a failed load: only the error is logged,
        // currentSectionEmojiList and emojiWithGlyphList stay unset, and no tabs are built.
        if (emojiSectionList.isEmpty()) {
            Debug.e("Failed to open emoji grid json file!");
        } else {
            // Section 0 is shown first, which matches the tab createEmojiSections highlights at
            // the start.
            currentSectionEmojiList = emojiSectionList.get(0).emojiCsvToList();

            emojiWithGlyphList = JsonUtils.listFromAssetsFile(sectionsView.getContext().getAssets(), "emoji.json", KeyboardSymbol.class);

            createEmojiSections();
        }
    }

    private void createEmojiSections() {
        // Posting defers tab building to the view's UI thread message queue, so it runs after the
        // constructor has returned.
        sectionsView.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first means a repeated build replaces the tabs instead of adding a
                // second set.
                sectionsView.removeAllViews();

                for (EmojiSection emojiSection : emojiSectionList) {
                    TextView emojiSectionView = (TextView) LayoutInflater.from(sectionsView.getContext()).inflate(R.layout.view_emoji_tab, null);
                    sectionsView.addView(emojiSectionView);
                    emojiSectionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is the section index set below, and tabs are added in list
                            // order, so one index picks both the section and its tab view.
                            int newEmojiSectionIndex = (int)v.getTag();
                            currentSectionEmojiList = emojiSectionList.get(newEmojiSectionIndex).emojiCsvToList();

                            int numberOfSections = sectionsView.getChildCount();

                            // Every tab's background is reset before the chosen one is coloured,
                            // so only one tab stays highlighted.
                            for (int i = 0; i < numberOfSections; i++) {
                                View child = sectionsView.getChildAt(i);
                                child.setBackgroundResource(0);
                            }
                            sectionsView.getChildAt(newEmojiSectionIndex).setBackgroundColor(sectionsView.getResources().getColor(R.color.emoji_tabs_outline));
                            notifyDataSetChanged();
                        }
                    });
                    emojiSectionView.setText(emojiSection.name);
                    // indexOf returns the first equal element, so the tag matches the loop
                    // position as long as no earlier section equals this one.
                    emojiSectionView.setTag(emojiSectionList.indexOf(emojiSection));
                }

                if (sectionsView.getChildCount() > 0) {
                    sectionsView.getChildAt(0).setBackgroundColor(sectionsView.getResources().getColor(R.color.emoji_tabs_outline));
                }
            }
        });

    }

    @Override
    public int getCount() {
        return currentSectionEmojiList.size();
    }

    @Override
    public String getItem(int position) {
        return currentSectionEmojiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions restart at 0 in each section, so an id means something only within the section
        // currently shown.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; the cast below needs the root of view_emoji to be a
        // TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_emoji, null);

        }

        ((TextView) convertView).setText(getItem(position));

        // The listener is set on every bind so it captures this call's position, including for
        // recycled views.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(emojiClickedListener != null) {
                    String glyphImage = null;
                    // Linear scan where the first match wins; glyphImage stays null when no entry
                    // matches, and the listener still gets the emoji.
                    for(KeyboardSymbol emojiObject : emojiWithGlyphList) {
                        if(emojiObject.lower.equals(getItem(position))) {
                            glyphImage = emojiObject.glyphImage;
                            break;
                        }
                    }
                    emojiClickedListener.onEmojiSymbolClicked(getItem(position), glyphImage);
                }
            }
        });



        return convertView;
    }
}
