/*
 * Builds Android key views for every layout type of a keyboard theme and swaps them into a
 * container on demand. The constructor reads each layout's rows from JSON assets, reorders and
 * themes them through a per-theme mapping file, then prebuilds one cached view tree per layout
 * type. redrawSymbols picks a layout by index, resizes its rows from height ratios, attaches it to
 * the caller's container and lays a crown logo over it. Key views send taps to the InputConnection
 * stored by bindToInput, and to the registered listeners, sound and haptics. Taps do nothing until
 * both connection and editor info are set. The crown row switches between the logo and a row of
 * links, driven by clicks, key taps and a fade timer, through the shared crownLogoView and
 * crownLinksLayout fields.
 */
package hr.lanreren.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.activity.LandingPageActivity;
import hr.lanreren.enums.LayoutType;
import hr.lanreren.enums.NonCharSymbol;
import hr.lanreren.listener.OnCrownClickListener;
import hr.lanreren.listener.OnCrownLogoFadeListener;
import hr.lanreren.listener.OnSymbolClickListener;
import hr.lanreren.listener.OnSymbolWithExtrasLongPressListener;
import hr.lanreren.model.KeyboardLayout;
import hr.lanreren.model.KeyboardRow;
import hr.lanreren.model.KeyboardSymbol;
import hr.lanreren.model.LayoutMapping;
import hr.lanreren.model.Theme;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.AnimationUtils;
import hr.lanreren.utils.InputUtils;
import hr.lanreren.utils.JsonUtils;
import hr.lanreren.utils.SoundUtils;
import hr.lanreren.utils.SymbolUtils;
import hr.lanreren.utils.ThemeUtils;
import hr.lanreren.utils.TimerUtils;
import hr.lanreren.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.noties.debug.Debug;

/**
 * Adapter that takes care of creating, binding and updating list of keys
 */
public class KeyboardSymbolAdapter {

    /**
     * The crown row click handler puts this extra, set to true, into the intent that opens
     * LandingPageActivity.
     */
    public static final String EXTRA_GOTO_SKINS_SCREEN = "extraGotoSkinsScreen";

    /**
     * The constructor fills this map, one entry per layout type of the theme. createAllLayouts
     * then sets rowView and fieldIndex on each KeyboardRow stored here.
     */
    private Map<LayoutType, List<KeyboardRow>> rowListByLayoutMap = new HashMap<>();
    /**
     * createAllLayouts builds one vertical row container per layout type and stores it here.
     * redrawSymbols only reattaches these cached views and never rebuilds them.
     */
    private Map<LayoutType, LinearLayout>      keyboardLayoutMap  = new HashMap<>();

    /**
     * Decides which rows getKeyboardRowList returns and whether the symbols button listener fires.
     * Starts as the theme's first layout type.
     */
    private LayoutType activeLayoutType;

    /**
     * Each redrawSymbols call creates a new logo view for this field, and createAllLayouts sets it
     * back to null. The fade timer callback checks for null.
     */
    private ImageView      crownLogoView;
    /**
     * Holds the links layout most recently built by addCrownLinksToRow. The crown click handler
     * sets it to the links of the row that was clicked.
     */
    private LinearLayout   crownLinksLayout;
    /**
     * The view of the key with id 46 in a symbols layout. If several layouts contain that key, the
     * one built last is kept.
     */
    private View           mEmojiSymbol;
    private EditorInfo     editorInfo;
    private InputConnection inputConnection;

    /**
     * Key views whose text or shift image depends on capitalization, collected while binding. Only
     * createAllLayouts clears this list.
     */
    private List<View> capsSensitiveSymbolViewList = new ArrayList<>();

    /**
     * Set to true at the start of createAllLayouts and redrawSymbols, and back to false at their
     * end.
     */
    private boolean isRedrawingSymbols = false;

    private SharedPreferences preferences;
    private OnCrownClickListener mCrownClickListener;
    private OnSymbolClickListener symbolClickListener;
    private OnSymbolWithExtrasLongPressListener symbolWithExtrasLongPressListener;
    private View.OnClickListener symbolsButtonClickListener;
    private Context  context;
    private Theme.Keyboard keyboard;

    /**
     * Adapter constructor
     */
    public KeyboardSymbolAdapter(Context context, Theme.Keyboard keyboard) {

        // The constructor loads all layout data first and builds every view at the end, so
        // switching layouts later only needs redrawSymbols.
        this.context = context;
        this.keyboard = keyboard;
        this.rowListByLayoutMap = new HashMap<>();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

        KeyboardLayout keyboardLayout;
        LayoutMapping layoutMapping;

        if(keyboard != null) {
            for (LayoutType layoutType : keyboard.layoutTypes) {
                /*
                 * Devices below KitKat use separate symbol layouts
                 */
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && (layoutType == LayoutType.SYMBOLS_NORMAL || layoutType == LayoutType.SYMBOLS_WIDE)) {
                    // Before KitKat, the two symbols layouts read "<format>_jellybean.json"
                    // instead of "<format>.json", where <format> comes from getJsonFilePathFormat.
                    keyboardLayout = JsonUtils.classFromAssetsFile(context.getAssets(),
                            String.format("%s_jellybean.json", layoutType.getJsonFilePathFormat()),
                            KeyboardLayout.class);
                } else {
                    keyboardLayout = JsonUtils.classFromAssetsFile(context.getAssets(),
                            String.format("%s.json", layoutType.getJsonFilePathFormat()),
                            KeyboardLayout.class);
                }

                // The mapping path uses the id of the global keyboard theme, not the keyboard
                // argument. For theme id 3 it becomes "3/mappings/<format>_3.json".
                layoutMapping = JsonUtils.classFromAssetsFile(context.getAssets(),
                        String.format("%d/mappings/%s_%d.json", KeyboardGlobalState.keyboardTheme.id, layoutType.getJsonFilePathFormat(), KeyboardGlobalState.keyboardTheme.id),
                        LayoutMapping.class);

                List<KeyboardRow> rowList = new ArrayList<>();

                // Rows enter rowList in mapping order, not in layout file order. A mapping whose
                // layoutRowId matches no row adds nothing, and the break keeps only the first
                // matching row.
                for (LayoutMapping.RowMapping rowMapping : layoutMapping.rowMaps) {
                    for (KeyboardRow row : keyboardLayout.rows) {
                        if (row.id == rowMapping.layoutRowId) {
                            // Theme values are applied to the parsed row before it is stored, so
                            // later view building already sees its colours and ratios.
                            ThemeUtils.bindThemeToRow(context, KeyboardGlobalState.keyboardTheme, rowMapping, row);
                            rowList.add(row);
                            break;
                        }
                    }
                    // The same list reference is stored on every pass, so the result is one entry
                    // per layout type. A mapping with no rowMaps stores no entry at all.
                    rowListByLayoutMap.put(layoutType, rowList);
                }
            }
        }
        // Starts on the first layout type. createAllLayouts then builds views for every type that
        // has rows.
        activeLayoutType = keyboard.layoutTypes.get(0);
        createAllLayouts();
    }

    /**
     * Must be called before keys can type. The click and long-press handlers check that both
     * values are non-null and otherwise ignore the event.
     */
    public void bindToInput(InputConnection inputConnection, EditorInfo editorInfo) {
        this.inputConnection = inputConnection;
        this.editorInfo = editorInfo;
    }

    /**
     * Redraws all symbols globally, sets symbol images, text size, color etc.
     * @return keyboard height
     */
    public int redrawSymbols(int layoutIndex, FrameLayout keyboardContainer) {
        isRedrawingSymbols = true;

        // layoutIndex indexes keyboard.layoutTypes. An index outside that list throws
        // IndexOutOfBoundsException.
        activeLayoutType = keyboard.layoutTypes.get(layoutIndex);

        int keyboardHeight = 0;
        int crownRowHeight = 0;
        int crownRowBgColor = 0;
        // Each row is given round(heightRatio * max) pixels. For example, with a max of 600 px and
        // four rows of ratio 0.25, each row gets 150 and the keyboard is 600 high.
        int maxTotalKbdHeight = context.getResources().getDimensionPixelSize(R.dimen.keyboard_max_height);

        for (KeyboardRow keyboardRow : rowListByLayoutMap.get(activeLayoutType)) {
            // A crown row that was built without links has a null rowView. It is skipped here, so
            // it adds no height.
            if (keyboardRow.rowView != null) {
                int rowHeight = Math.round(keyboardRow.heightRatio * maxTotalKbdHeight);
                keyboardHeight += rowHeight;
                keyboardRow.rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

                // The first row whose first character resolves to CROWN sets the logo's height and
                // background. If no such row has a view, crownRowHeight stays 0 and the logo gets
                // zero height.
                if (crownRowHeight == 0 && keyboardRow.characters != null && !keyboardRow.characters.isEmpty()) {
                    // find the row with the crown
                    NonCharSymbol symbol = SymbolUtils.findNonCharSymbol(keyboardRow.characters.get(0));
                    if (symbol != null && symbol == NonCharSymbol.CROWN) {
                        // found crown row
                        crownRowHeight = rowHeight;
                        // Get background for the logo
                        crownRowBgColor = keyboardRow.bgColor;
                    }
                }
            }
        }

        // Removing the container's children also detaches the cached layout if it was already in
        // this container.
        keyboardContainer.removeAllViews();

        LinearLayout keyboardLayout = keyboardLayoutMap.get(activeLayoutType);

        ViewGroup parent = (ViewGroup) keyboardLayout.getParent();
        // The cached layout may still sit in another container. Emptying that parent detaches it,
        // so the addView below does not fail on a view that already has a parent.
        if (parent != null && !parent.equals(keyboardContainer)) {
            parent.removeAllViews();
        }

        keyboardContainer.addView(keyboardLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight));
        // The logo is added after the layout, so the FrameLayout draws it on top at the upper
        // edge. Its height is crownRowHeight * logoHeightRatio, truncated to an int. For example,
        // 80 * 0.75 gives 60 px.
        addLogoToLayout(keyboardContainer, (int) (crownRowHeight * KeyboardGlobalState.keyboardTheme.logoHeightRatio), crownRowBgColor);

        // Only on the symbols layouts, the image of the key with id 46 is allowed to fill its key
        // and spill 2 dp past each edge.
        if (mEmojiSymbol != null && (activeLayoutType == LayoutType.SYMBOLS_NORMAL || activeLayoutType
            == LayoutType.SYMBOLS_WIDE || activeLayoutType == LayoutType.SYMBOLS_NORMAL_ARABIC)) {

            ImageView imageView = (ImageView) mEmojiSymbol.findViewById(R.id.symbolImageView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            int margin = (int) ViewUtils.convertDpToPixel(2, context);
            // Negative margins widen the image beyond the key's bounds by the 2 dp margin on every
            // side.
            lp.setMargins(margin * -1, margin * -1, margin * -1, margin * -1);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        isRedrawingSymbols = false;
        return keyboardHeight;
    }

    /**
     * Updates symbol text views for all keys that support capitalization and were created so far.
     */
    public void updateSymbolsCapitalization() {
        // Goes through the caps-sensitive keys of every built layout, not just the active one, so
        // hidden layouts are already correct when they are shown.
        for(View keyView : capsSensitiveSymbolViewList) {
            // The instanceof check skips any view whose tag is not a KeyboardSymbol.
            if(keyView.getTag() instanceof KeyboardSymbol) {

                KeyboardSymbol keyboardSymbol = (KeyboardSymbol)keyView.getTag();

                // shift symbol view uses image, so we need to set proper image
                if(SymbolUtils.findNonCharSymbol(keyboardSymbol) == NonCharSymbol.SHIFT) {
                    ImageView imageView = (ImageView) keyView.findViewById(R.id.symbolImageView);
                    imageView.setImageResource(ThemeUtils.shiftImgRes(
                            context, KeyboardGlobalState.capitalization,
                            KeyboardGlobalState.keyboardTheme));

                } else {
                    TextView textView = (TextView) keyView.findViewById(R.id.symbolTextView);
                    ThemeUtils.setSymbolTextWithStyle(KeyboardGlobalState.capitalization, textView, keyboardSymbol);
                }
            }
        }
    }

    /**
     * Called when the crown row is clicked and the theme has no landing page. The logo fades out
     * and the links fade in, then the timer callback reverses the swap.
     */
    private void hideCrownLogoView() {
        AnimationUtils.fadeOutView(crownLogoView);
        AnimationUtils.fadeInView(crownLinksLayout);

        TimerUtils.startCrownLogoFadeTimer(new OnCrownLogoFadeListener() {
            @Override
            public void onFadeEnd() {
                // the logo view may have been dropped meanwhile
                if (crownLogoView != null) {
                    AnimationUtils.fadeInView(crownLogoView);
                    AnimationUtils.fadeOutView(crownLinksLayout);
                }
            }
        });
    }

    private void showCrownLogoView() {
        // Every key tap calls this. It only acts while the logo is not visible, which means the
        // links are showing. It stops the fade timer before swapping the views back itself.
        if(crownLogoView != null && crownLogoView.getVisibility() != View.VISIBLE) {
            TimerUtils.stopCrownLogoFadeTimer();
            AnimationUtils.fadeInView(crownLogoView);
            AnimationUtils.fadeOutView(crownLinksLayout);
        }
    }

    /**
     * Pre-caches keyboard layouts for all layout types.
     * rowListByLayoutMap maps each layout type (e.g. SYMBOLS_NORMAL) to the list of its KeyboardRows.
     */
    private void createAllLayouts() {
        isRedrawingSymbols = true;

        // Every view is rebuilt here, so the references collected from the old views are dropped
        // first.
        capsSensitiveSymbolViewList.clear();
        mEmojiSymbol = null;
        // The timer is stopped and the logo reference cleared, so a fade callback that is still
        // pending finds crownLogoView null and does nothing.
        TimerUtils.stopCrownLogoFadeTimer();
        crownLogoView = null;

        int totalHeight = context.getResources().getDimensionPixelSize(R.dimen.keyboard_max_height);

        // HashMap key order is not defined. This decides which layout leaves its views in
        // crownLinksLayout and mEmojiSymbol.
        for(LayoutType layoutType : rowListByLayoutMap.keySet()) {

            // Parent container for all rows (linear layout)
            LinearLayout keyboardLayout = createKeyboardLayout();
            List<KeyboardRow> keyboardRowList = rowListByLayoutMap.get(layoutType);
            ViewGroup rowLayout;

            for (KeyboardRow keyboardRow : keyboardRowList) {

                rowLayout = createRowLayout(keyboardRow);

                for(KeyboardSymbol keyboardSymbol : keyboardRow.characters) {

                    NonCharSymbol nonCharSymbol = SymbolUtils.findNonCharSymbol(keyboardSymbol);

                    // A crown key with no theme links leaves the row without a view, so the row is
                    // not added. With links, the row is replaced by a FrameLayout that holds them,
                    // weighted by the key's width ratio or 1 when that ratio is 0.
                    if (nonCharSymbol != null && nonCharSymbol == NonCharSymbol.CROWN) {

                        if (KeyboardGlobalState.keyboardTheme.crownLinks.isEmpty()) {
                            // Set null, not needed
                            rowLayout = null;
                            // If no links are present, no need to add anything else
                        } else {
                            rowLayout = createCrownRowLayout(keyboardRow);
                            addCrownLinksToRow(rowLayout, keyboardSymbol.widthRatio == 0 ? 1.0f : keyboardSymbol.widthRatio);
                        }

                    } else if ((layoutType == LayoutType.SYMBOLS_NORMAL || layoutType == LayoutType.SYMBOLS_WIDE)
                            && nonCharSymbol != null && nonCharSymbol == NonCharSymbol.BACKSPACE) {
                        // In SYMBOLS_NORMAL and SYMBOLS_WIDE, the backspace slot becomes an emoji
                        // strip at weight 0.85 plus the backspace at 0.15, which fills the row
                        // exactly.
                        addHorizontalScrollLayoutToRow(rowLayout);
                        addTextViewToRow(rowLayout, keyboardSymbol, 0.15f, layoutType);

                    } else if (layoutType == LayoutType.ARABIC_NORMAL
                            && nonCharSymbol != null && nonCharSymbol == NonCharSymbol.BACKSPACE) {
                        // In ARABIC_NORMAL, the backspace keeps its own width but is turned around
                        // by addMirroredViewToRow.
                        addMirroredViewToRow(rowLayout, keyboardSymbol, keyboardSymbol.widthRatio == 0 ? 1.0f : keyboardSymbol.widthRatio, layoutType);

                    } else if (layoutType == LayoutType.SYMBOLS_NORMAL_ARABIC
                            && nonCharSymbol != null && nonCharSymbol == NonCharSymbol.BACKSPACE) {
                        addHorizontalScrollLayoutToRow(rowLayout);
                        addMirroredViewToRow(rowLayout, keyboardSymbol, 0.15f, layoutType);
                    } else {
                        // Ordinary keys get a width weight of 1 when their ratio is 0, plus an
                        // optional divider after them.
                        addTextViewToRow(rowLayout, keyboardSymbol, keyboardSymbol.widthRatio == 0 ? 1.0f : keyboardSymbol.widthRatio, layoutType);
                        setKeyboardSymbolDivider(rowLayout, keyboardSymbol);
                    }
                }

                // For a crown row with no links this stores null, and redrawSymbols then skips the
                // row.
                keyboardRow.rowView = rowLayout;
                // fieldIndex records the row's position in its layout's list.
                keyboardRow.fieldIndex = keyboardRowList.indexOf(keyboardRow);

                if (keyboardRow.rowView != null) {
                    // Starting heights use the same formula that redrawSymbols applies again
                    // later.
                    int rowHeight = Math.round(keyboardRow.heightRatio * totalHeight);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
                    keyboardLayout.addView(keyboardRow.rowView, params);
                }
            }
            // A repeated call replaces the earlier view tree for this layout type.
            keyboardLayoutMap.put(layoutType, keyboardLayout);
        }

        isRedrawingSymbols = false;
    }


    /**
     * Adds divider image between key symbols if the theme has key dividers
     */
    private void setKeyboardSymbolDivider(ViewGroup rowLayout, KeyboardSymbol keyboardSymbol) {
        // The divider is a 1 px wide image placed after the key.
        boolean hasKeyDivider = ThemeUtils.hasKeyDivider(KeyboardGlobalState.keyboardTheme);

        if(hasKeyDivider) {
            ImageView dividerImageView = new ImageView(rowLayout.getContext());
            dividerImageView.setImageResource(R.drawable.divider_horizontal_symbol);
            // The divider is left out after a narrow key (width ratio below 0.1) whose upper is
            // "Z", and after a wider key whose upper is "M". For example, 0.09 with "Z" gets no
            // divider, but 0.09 with "M" gets one.
            if ((!(keyboardSymbol.widthRatio < 0.1) || !keyboardSymbol.upper.equals("Z"))
                && (!(keyboardSymbol.widthRatio >= 0.1) || !keyboardSymbol.upper.equals("M"))) {
                rowLayout.addView(dividerImageView, new FrameLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Creates keyboard layout that will contain rows
     */
    private LinearLayout createKeyboardLayout() {
        LinearLayout newLayout = new LinearLayout(context);
        // Turning off clipping lets child views, such as keys scaled by the touch animation, draw
        // outside their bounds.
        newLayout.setClipChildren(false);
        // Vertical, because the main view will contain sub linear layouts representing rows
        newLayout.setOrientation(LinearLayout.VERTICAL);
        newLayout.setBaselineAligned(false);
        // These params are replaced when redrawSymbols adds the layout to a container with the
        // computed keyboard height.
        newLayout.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        return newLayout;
    }

    private LinearLayout createRowLayout(KeyboardRow keyboardRowSource) {
        // Horizontal, because that's how the symbols will be aligned within a row
        LinearLayout newLayout = new LinearLayout(context);
        // Each row takes its background colour from the themed row definition.
        newLayout.setBackgroundColor(keyboardRowSource.bgColor);
        newLayout.setClipChildren(false);
        newLayout.setOrientation(LinearLayout.HORIZONTAL);
        newLayout.setBaselineAligned(false);
        return newLayout;
    }

    /**
     * Creates the crown row layout. Clicks on it open the landing page if the theme has one,
     * otherwise the crown links are shown.
     */
    private FrameLayout createCrownRowLayout(KeyboardRow keyboardRowSource) {
        FrameLayout newLayout = new FrameLayout(context);
        newLayout.setBackgroundColor(keyboardRowSource.bgColor);
        newLayout.setClipChildren(false);
        // Touches are discarded while another window covers this row.
        newLayout.setFilterTouchesWhenObscured(true);
        // crownRowClickListener is a field initializer. Java runs field initializers before the
        // constructor body, so it is already set when the constructor gets here.
        newLayout.setOnClickListener(crownRowClickListener);
        return newLayout;
    }

    /**
     * The way it works:
     * there are two views: logo, and grid of "button" labels (flat list)
     * when showing labels, logo just hides beneath labels.
     * Then, once showing timer elapses, we switch these two views: logo is clear and labels are hidden
     */
    private void addLogoToLayout(FrameLayout containerLayout, int logoViewHeight, int bgColor) {

        // A new logo is built on every redraw. The previous one went away when the container was
        // cleared.
        crownLogoView = new ImageView(context);
        crownLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A view that is not clickable does not consume touches, so clicks on the logo reach the
        // crown row underneath.
        crownLogoView.setClickable(false);

        if(KeyboardGlobalState.keyboardTheme.logoImage != null) {
            crownLogoView.setImageResource(ViewUtils.imgResIdFromName(context, KeyboardGlobalState.keyboardTheme.logoImage));
        } else {
            // no crown logo defined
            crownLogoView.setImageDrawable(new ColorDrawable(bgColor));
        }

        containerLayout.addView(crownLogoView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, logoViewHeight));
    }

    private void addCrownLinksToRow(ViewGroup parent, float widthWeight) {
        // The links layout fills the crown FrameLayout as its first child. The crown click handler
        // relies on that position.
        crownLinksLayout = new LinearLayout(context);
        crownLinksLayout.setOrientation(LinearLayout.HORIZONTAL);
        crownLinksLayout.setClipChildren(false);
        crownLinksLayout.setBaselineAligned(false);
        parent.addView(crownLinksLayout, new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT));

        // LayoutParams for each textView under Crown Row
        for (Theme.CrownElement crownElement : KeyboardGlobalState.keyboardTheme.crownLinks) {

            View crownLinkView = LayoutInflater.from(context).inflate(R.layout.view_crown_symbol, null,false);

            if(widthWeight == 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
                );
                crownLinksLayout.addView(crownLinkView, lp);

            } else {
                // Each link gets the same weight, so all links share the crown row's width
                // equally.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT,
                        widthWeight
                );
                crownLinksLayout.addView(crownLinkView, lp);
            }

            bindCrownElementToView(crownLinkView, crownElement);
        }
        // The links start hidden under the logo, and hideCrownLogoView fades them in.
        crownLinksLayout.setVisibility(View.INVISIBLE);
    }

    private void bindCrownElementToView(View crownLinkView, final Theme.CrownElement crownElement) {

        ThemeUtils.setThemeForCrownView(context, crownLinkView, crownElement);
        // The tag lets other code find the crown element behind a link view.
        crownLinkView.setTag(crownElement);

        // Pressing on link opens proper url
        crownLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A link with no URL does nothing when clicked.
                if (crownElement.url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(crownElement.url));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Each keyboard symbol is represented by the custom view.
     * If this is charachter, it will contain text view.
     * Calling this function will create the view and attach it to the parent layout
     */
    private void addTextViewToRow(ViewGroup parent, KeyboardSymbol keyboardSymbol,
                                  float widthWeight, LayoutType layoutType) {

        // The view is inflated without a parent and then added with explicit params, so the
        // layout's own root params are not used.
        View keyView = LayoutInflater.from(context).inflate(R.layout.view_symbol, null,false);

        // The key with id 46 is remembered, but only in the symbols layouts, for redrawSymbols and
        // the symbols button dispatch.
        if (keyboardSymbol.id == 46
                && (layoutType == LayoutType.SYMBOLS_NORMAL || layoutType == LayoutType.SYMBOLS_WIDE || layoutType == LayoutType.SYMBOLS_NORMAL_ARABIC)) {
            mEmojiSymbol = keyView;
        }

        // A weight of 0 makes the key wrap its content. Any other weight gives width 0 and lets
        // the weight share out the row.
        if(widthWeight == 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(keyView, lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT,
                    widthWeight);
            parent.addView(keyView, lp);
        }

        bindSymbolTextOrImageView(keyView, keyboardSymbol, layoutType);
    }

    private void addMirroredViewToRow(ViewGroup parent, KeyboardSymbol keyboardSymbol,
                                  float widthWeight, LayoutType layoutType) {

        View keyView = LayoutInflater.from(context).inflate(R.layout.view_symbol, null,false);

        if(widthWeight == 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(keyView, lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT,
                    widthWeight);
            parent.addView(keyView, lp);
        }

        // Turning the key 180 degrees flips both axes. This is the only difference from
        // addTextViewToRow, apart from the id 46 check.
        keyView.setRotation(180);

        bindSymbolTextOrImageView(keyView, keyboardSymbol, layoutType);
    }

    private void bindSymbolTextOrImageView(final View keyView, final KeyboardSymbol keyboardSymbol, LayoutType layoutType) {

        NonCharSymbol nonCharSymbol = SymbolUtils.findNonCharSymbol(keyboardSymbol);
        // Special keys are themed using their own keyTheme. Character keys are styled for the
        // current capitalization.
        if(nonCharSymbol != null) {
            ThemeUtils.setThemeForNonCharSymbolView(context, KeyboardGlobalState.keyboardTheme, keyboardSymbol.keyTheme, keyView, nonCharSymbol);

        } else {
            ThemeUtils.setThemeForKeyboardSymbolView(context, KeyboardGlobalState.capitalization,
                    keyView, keyboardSymbol, layoutType);
        }

        // store it for future "capitalization" changes
        if(SymbolUtils.isSymbolCapsSensitive(keyboardSymbol)) {
            capsSensitiveSymbolViewList.add(keyView);
        }

        // tag lets later updates find the keyboardSymbol of this view
        keyView.setTag(keyboardSymbol);

        keyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap types the symbol, brings the logo back, notifies the listeners, then plays
                // sound or haptics, and does so only after bindToInput.
                if (inputConnection != null && editorInfo != null) {

                    InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, keyboardSymbol);
                    showCrownLogoView();
                    dispatchSymbolViewClicked(keyView, keyboardSymbol);
                    dispatchKeyboardTapSound(v, keyboardSymbol);
                }
            }
        });

        // The shared touch listener returns false, so the click and long-click listeners still
        // receive the events.
        keyView.setOnTouchListener(symbolViewTouchListener);
        keyView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {

                // Returning false when input is not bound means the long press is not consumed.
                if(inputConnection == null || editorInfo == null) {
                    return false;
                }

                // Keys with extra options hand the long press to the listener. Other keys type the
                // symbol once and close any open options view.
                if (SymbolUtils.hasLongPressExtraOptions(keyboardSymbol)) {
                    if (symbolWithExtrasLongPressListener != null) {
                        symbolWithExtrasLongPressListener.onLongPress(v, keyboardSymbol);
                    }

                } else {
                    TimerUtils.activateLongPress();
                    InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, keyboardSymbol);

                    if (symbolWithExtrasLongPressListener != null) {
                        symbolWithExtrasLongPressListener.removeLongPressViewIfPresent();
                    }
                }
                // Returning true stops the click from firing on release, so a long-pressed key is
                // not typed a second time.
                return true;
            }
        });
    }

    private void dispatchSymbolViewClicked(View keyView, KeyboardSymbol keyboardSymbol) {
        if (symbolClickListener != null) {
            symbolClickListener.onSymbolClicked(keyView, keyboardSymbol);
        }

        // The key with id 43, pressed outside the three symbols layouts, fires the symbols button
        // listener. mEmojiSymbol is passed as the view and is null if no key with id 46 was built.
        if (keyboardSymbol.id == 43
                && activeLayoutType != LayoutType.SYMBOLS_NORMAL
                && activeLayoutType != LayoutType.SYMBOLS_WIDE
                && activeLayoutType != LayoutType.SYMBOLS_NORMAL_ARABIC
                && symbolsButtonClickListener != null) {
            symbolsButtonClickListener.onClick(mEmojiSymbol);
        }
    }

    private void dispatchKeyboardTapSound(View v, KeyboardSymbol keyboardSymbol) {
        // Sound and vibration settings are read from PrefService on every tap, so a change takes
        // effect without rebuilding views.
        if(PrefService.instance().isSoundOn()) {
            SoundUtils.instance(context).playTypeSound(keyboardSymbol);
        }

        if(PrefService.instance().isVibrationOn()) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /**
     * Creates emoji/emoticon row view. Each symbol in the row is treated as the letter/symbol.
     * Therefore, no need to create special event handlers for symbols and separate them from letter
     * touches etc. Of course, special symbols still need to be taken care of (backspace, shift, etc.)
     * @param parent parent view
     */
    private void addHorizontalScrollLayoutToRow(ViewGroup parent) {
        FrameLayout scrollViewParent = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.view_emoji_strip, null,false);

        // The strip takes weight 0.85, and the caller gives the key next to it 0.15.
        LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.85f);
        parent.addView(scrollViewParent, lp);

        LinearLayout emojiPlaceholder = (LinearLayout)scrollViewParent.findViewById(R.id.emojiStripLayout);

        // The "keyAsciiEmoji" preference defaults to true. True loads emoji.json and false loads
        // emoji_ascii.json. The file is read again for each strip that is built.
        boolean showAllEmoji = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("keyAsciiEmoji", true);
        List<KeyboardSymbol> emojiSymbolList;

        if(showAllEmoji) {
            emojiSymbolList = JsonUtils.listFromAssetsFile(context.getAssets(), "emoji.json", KeyboardSymbol.class);
        } else {
            emojiSymbolList = JsonUtils.listFromAssetsFile(context.getAssets(), "emoji_ascii.json", KeyboardSymbol.class);
        }

        for (final KeyboardSymbol emojiSymbol : emojiSymbolList) {
            // Emoji views get no weight params, no touch animation, no caps tracking and no tag.
            View emojiView = LayoutInflater.from(context).inflate(R.layout.view_symbol, null,false);
            emojiPlaceholder.addView(emojiView);

            ImageView emojiImageView = (ImageView)emojiView.findViewById(R.id.symbolImageView);
            emojiImageView.setImageResource(ViewUtils.imgResIdFromName(context, emojiSymbol.imageName));

            int emojiStripPadding = context.getResources().getDimensionPixelSize(R.dimen.emoji_strip_symbol_padding);
            emojiImageView.setPadding(emojiStripPadding, emojiStripPadding, emojiStripPadding, emojiStripPadding);

            emojiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An emoji tap types the symbol and notifies the click listener. It plays no
                    // sound or haptics and does not bring the logo back.
                    if (inputConnection != null && editorInfo != null) {
                        InputUtils.inputKeyboardSymbol(context, inputConnection, editorInfo, emojiSymbol);

                        if( symbolClickListener != null) {
                            symbolClickListener.onSymbolClicked(v, emojiSymbol);
                        }
                    }
                }
            });
        }
    }

    /**
     * Gets rows for current layout.
     * @return list of row definitions (json parsed)List
     */
    public List<KeyboardRow> getKeyboardRowList() {
        // Returns the stored list itself, or null if the active layout type has no entry.
        return rowListByLayoutMap.get(activeLayoutType);
    }

    /**
     * Listener invoked when crown row is clicked
     */
    private View.OnClickListener crownRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // With a landing page, the crown listener is called first, then LandingPageActivity
            // opens with EXTRA_GOTO_SKINS_SCREEN set to true.
            if (KeyboardGlobalState.keyboardTheme.hasLandingPage) {
                Debug.d("Landing page exists for theme - switching");
                if (mCrownClickListener != null) {
                    mCrownClickListener.onCrownClicked();
                }

                Intent launchIntent = new Intent(context, LandingPageActivity.class);
                launchIntent.putExtra(EXTRA_GOTO_SKINS_SCREEN, true);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Hides notification indicator in crown row
                preferences.edit().putBoolean("keyHeaderNotificationIcon", false).apply();
                context.startActivity(launchIntent);

            } else {
                Debug.d("Landing page not found - displaying crown links");
                // Every layout builds its own links; the ones shown are those of the clicked row.
                crownLinksLayout = (LinearLayout) ((ViewGroup) v).getChildAt(0);
                hideCrownLogoView();
            }
        }
    };

    public void setOnCrownClickListener(OnCrownClickListener crownClickListener) {
        this.mCrownClickListener = crownClickListener;
    }

    public void setOnSymbolClickListener(OnSymbolClickListener clickListener) {
        this.symbolClickListener = clickListener;
    }

    public void setOnSymbolWithExtrasLongPressListener(OnSymbolWithExtrasLongPressListener longPressListener) {
        this.symbolWithExtrasLongPressListener = longPressListener;
    }

    public void setOnSymbolsButtonClickListener(View.OnClickListener clickListener) {
        this.symbolsButtonClickListener = clickListener;
    }

    /**
     * Handles touching of the symbols and non-symbols
     */
    private View.OnTouchListener symbolViewTouchListener = new View.OnTouchListener() {

        // One flag is shared by every key, because all keys use this listener. While one key is
        // scaled up, pressing another key does not scale it.
        private boolean isTouched = false;
        @Override
        public boolean onTouch(View v, MotionEvent ev) {

            switch(ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The scale animation runs only when KeyboardGlobalState.isVisualEffectEnabled
                    // is false.
                    if(!KeyboardGlobalState.isVisualEffectEnabled && !isTouched) {
                        AnimationUtils.defaultSymbolAnimation(v, 1.5f);
                        isTouched = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // Lifting the finger or any movement returns the key to scale 1.0.
                case MotionEvent.ACTION_MOVE:
                    if(!KeyboardGlobalState.isVisualEffectEnabled && isTouched) {
                        AnimationUtils.defaultSymbolAnimation(v, 1.0f);
                        isTouched = false;
                    }
                    break;
            }
            // Return false so click and long click handling still receive the events
            return false;
        }
    };

    /**
     * Reports true only while createAllLayouts or redrawSymbols is running.
     */
    public boolean isRedrawingSymbols() {
        return isRedrawingSymbols;
    }

    public LayoutType getActiveLayoutType() {
        return activeLayoutType;
    }

    /**
     * Capitalization is read from KeyboardGlobalState. The adapter does not store it.
     */
    public int getCapitalization() {
        return KeyboardGlobalState.capitalization;
    }
}
