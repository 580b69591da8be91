/*
 * Applies a keyboard theme, read from the themes.json asset, to key views, keyboard rows, the
 * crown view and animation resources. Themes are looked up by id; bindThemeToRow then attaches a
 * key element to each symbol and loads its fonts, which setThemeForKeyboardSymbolView and
 * setSymbolTextWithStyle read later when drawing character keys, so binding must come first.
 * Non-character keys go through setThemeForNonCharSymbolView, which picks an image name from the
 * theme's bottom button names and shows either the image or the text child. Resource names become
 * ids through ViewUtils, and several methods log bad input through Debug and return early or
 * return 0.
 */
package hr.lanreren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.enums.LayoutType;
import hr.lanreren.enums.NonCharSymbol;
import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.model.KeyboardRow;
import hr.lanreren.model.KeyboardSymbol;
import hr.lanreren.model.LayoutMapping;
import hr.lanreren.model.Theme;
import hr.lanreren.view.MagicTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.noties.debug.Debug;

/**
 * Holds only static helpers; the shift key case is the one place that reads KeyboardGlobalState
 * instead of its arguments.
 */
public class ThemeUtils {

    /**
     * Parses themes.json from the assets on every call and returns the name of the first theme
     * with a matching id; returns null when no theme has that id.
     */
    public static String findThemeNameById(Context context, int themeId) {
        List<Theme> themes = JsonUtils.listFromAssetsFile(context.getAssets(), "themes.json", Theme.class);

        for (Theme theme : themes) {
            if (theme.id == themeId) {
                return theme.name;
            }
        }

        return null;
    }

    /**
     * Same scan as findThemeNameById but returns the whole Theme, or null when absent; each call
     * re-reads and re-parses the asset, so callers needing several fields should keep the returned
     * object.
     */
    public static Theme getTheme(Context context, int themeId) {
        List<Theme> themes = JsonUtils.listFromAssetsFile(context.getAssets(), "themes.json", Theme.class);

        for (Theme theme : themes) {
            if (theme.id == themeId) {
                return theme;
            }
        }

        return null;
    }

    /**
     * Maps the capitalization state to an entry of shiftButtonNames: NONE uses index 0, SHIFT
     * index 1 and CAPS index 3, while index 2 is not read here. Returns 0 when the theme has fewer
     * than four names or the state matches none of the three cases; only the first of these logs.
     */
    public static int shiftImgRes(Context context, int capitalization, Theme theme) {
        int shiftImgId = 0;
        if (theme != null && theme.shiftButtonNames != null && theme.shiftButtonNames.size() >= 4) {
            switch (capitalization) {
                case KeyboardGlobalState.NONE:
                    shiftImgId = ViewUtils.imgResIdFromName(context, theme.shiftButtonNames.get(0));
                    break;
                case KeyboardGlobalState.SHIFT:
                    shiftImgId = ViewUtils.imgResIdFromName(context, theme.shiftButtonNames.get(1));
                    break;
                case KeyboardGlobalState.CAPS:
                    shiftImgId = ViewUtils.imgResIdFromName(context, theme.shiftButtonNames.get(3));
                    break;
            }
        } else {
            Debug.e("Invalid input parameters for shift image");
        }

        return shiftImgId;
    }

    /**
     * Builds the close icon name from the first bottom button name by keeping the text after its
     * last underscore and prefixing close_, so space_white gives close_white. A name without
     * underscores is used whole, so red gives close_red. Returns 0 and logs when the theme or its
     * list is missing or empty.
     */
    public static int closeImgRes(Context context, Theme theme) {
        int closeImgId = 0;
        if (theme != null && theme.bottomButtonNames != null && theme.bottomButtonNames.size() != 0) {
            String[] array = TextUtils.split(theme.bottomButtonNames.get(0), "_");

            String imgColor = array[array.length - 1];
            closeImgId = ViewUtils.imgResIdFromName(context, "close_" + imgColor);
        } else {
            Debug.e("Invalid input parameters for close image");
        }

        return closeImgId;
    }

    /**
     * Themes one non-character key view. It needs at least four bottom button names and both child
     * views, otherwise it logs and leaves the view untouched. It sets the background, resolves the
     * image name once, then each case shows the image or the text child by setting one alpha to 1
     * and the other to 0, so both children stay in the layout and keep their size.
     */
    public static void setThemeForNonCharSymbolView(Context context, Theme theme, Theme.KeyElement themeKeyElement, View symbolView, NonCharSymbol symbol) {
        if (context == null || theme == null || theme.bottomButtonNames == null || theme.bottomButtonNames.size() < 4 || symbolView == null || symbol == null || themeKeyElement == null) {
            Debug.e("Invalid input parameters for non char symbol theme!");
            return;
        }

        TextView symbolTextView = (TextView) symbolView.findViewById(R.id.symbolTextView);
        ImageView symbolImageView = (ImageView) symbolView.findViewById(R.id.symbolImageView);

        if (symbolImageView == null || symbolTextView == null) {
            Debug.e("Invalid symbol view!");
            return;
        }

        // Passing resource 0 removes the background, so a key element without a background image
        // does not keep one set earlier.
        if (themeKeyElement.backgroundImageName != null) {
            symbolView.setBackgroundResource(ViewUtils.imgResIdFromName(context, themeKeyElement.backgroundImageName));
        } else {
            symbolView.setBackgroundResource(0);
        }

        // Null for SHIFT, SYMBOLS and QWERTY, which nonCharImgResName has no case for, and for any
        // symbol whose substring appears in none of the names.
        String imgName = nonCharImgResName(symbol, theme);

        switch (symbol) {
            case SHIFT:
                symbolTextView.setAlpha(0f);
                symbolImageView.setAlpha(1f);
                // For the listed theme ids, centre-crop scaling is set and the image found in the
                // theme's names is set first.
                if(theme.id==50||theme.id==58||theme.id==51||theme.id==52||theme.id==53||theme.id==54||theme.id==55||theme.id==67||theme.id==68||theme.id==69||theme.id==56||theme.id==57||theme.id==59||theme.id==60||theme.id==61) {
                    FrameLayout.LayoutParams frameParams;
                    frameParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_50_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    frameParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0_space_bar_image_padding);
                    symbolImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    symbolImageView.setImageResource(ViewUtils.imgResIdFromName(context, imgName));
                }
                // This image comes from shiftImgRes using the global capitalization and
                // KeyboardGlobalState.keyboardTheme rather than the theme argument, and it is set
                // after the block above, so it is what the key ends up showing.
                symbolImageView.setImageResource(shiftImgRes(context, KeyboardGlobalState.capitalization, KeyboardGlobalState.keyboardTheme));
                break;
            case BACKSPACE:
                symbolTextView.setAlpha(0f);
                symbolImageView.setAlpha(1f);
                // The listed ids also get centre-crop scaling before the delete image is set;
                // other themes keep the view's existing scale type.
                if(theme.id==50||theme.id==58||theme.id==51||theme.id==52||theme.id==53||theme.id==54||theme.id==55||theme.id==67||theme.id==68||theme.id==69||theme.id==56||theme.id==57||theme.id==59||theme.id==60||theme.id==61) {
                    FrameLayout.LayoutParams frameParams;
                    frameParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_50_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    frameParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0_space_bar_image_padding);
                    symbolImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                symbolImageView.setImageResource(ViewUtils.imgResIdFromName(context, imgName));
                break;
            // NEXT_KEYBOARD and ENTER show only the image matched by the globe and enter
            // substrings, with no layout changes.
            case NEXT_KEYBOARD:
                symbolTextView.setAlpha(0f);
                symbolImageView.setAlpha(1f);
                symbolImageView.setImageResource(ViewUtils.imgResIdFromName(context, imgName));
                break;
            case ENTER:
                symbolTextView.setAlpha(0f);
                symbolImageView.setAlpha(1f);
                symbolImageView.setImageResource(ViewUtils.imgResIdFromName(context, imgName));
                break;
            case EMOJI:
                symbolTextView.setAlpha(0f);
                symbolImageView.setAlpha(1f);
                // By default the emoji image fills the whole key; only the listed ids below swap
                // in a narrower centred box.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                symbolImageView.setLayoutParams(params);
                // Every theme's emoji key shows its image; the listed themes also size and crop it.
                symbolImageView.setImageResource(ViewUtils.imgResIdFromName(context, imgName));
                if(theme.id==50||theme.id==58||theme.id==51||theme.id==52||theme.id==53||theme.id==54||theme.id==55||theme.id==67||theme.id==68||theme.id==69||theme.id==56||theme.id==57||theme.id==59||theme.id==60||theme.id==61) {
                    FrameLayout.LayoutParams frameParams;
                    frameParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_50_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    frameParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0_space_bar_image_padding);
                    symbolImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    symbolImageView.setLayoutParams(frameParams);
                }
                // The keyAsciiEmoji preference defaults to true when unset; INVISIBLE hides the
                // key but keeps its slot, so the other keys of the row do not move.
                boolean displayEmoji = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("keyAsciiEmoji", true);
                symbolView.setVisibility(displayEmoji ? View.VISIBLE : View.INVISIBLE);
                break;
            case SPACE:
                symbolTextView.setAlpha(0f);
                symbolImageView.setAlpha(1f);
                FrameLayout.LayoutParams layoutParams;
                // Stays null unless the last id group loads its font; the text fallback applies
                // only a non-null typeface.
                Typeface spaceTypeface=null;
                // Space bar image params depend on the theme id group: each listed group gets a
                // centred box of its own width resource with the dp_0 bottom margin, unlisted ids
                // above 80 get the dp_75 width, and all others get keyboard_space_bar_image_width
                // anchored at the bottom centre with keyboard_button_image_padding below. For
                // example id 45 takes the dp_100 width, id 90 reaches the else branch and takes
                // dp_75, and id 10 takes the default.
                if(theme.id==31||theme.id==105||theme.id==37||theme.id==62||theme.id==63||theme.id==202){
                    layoutParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_50_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0_space_bar_image_padding);
                }
                else if (theme.id==73||theme.id==77||theme.id==79||theme.id==43) {
                    layoutParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_75_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0_space_bar_image_padding);
                }
                else if (theme.id==45||theme.id==46||theme.id==49||theme.id==72||theme.id==103) {
                    layoutParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_100_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0_space_bar_image_padding);
                }
                else if (theme.id==50||theme.id==58||theme.id==80) {
                    layoutParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_150_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0_space_bar_image_padding);
                }
                else if (theme.id==51||theme.id==52||theme.id==53||theme.id==54||theme.id==55||theme.id==67||theme.id==68||theme.id==69||theme.id==56||theme.id==57||theme.id==59||theme.id==60||theme.id==61) {
                    layoutParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_50_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0_space_bar_image_padding);
                    // If the font asset fails to load, spaceTypeface stays null and the text fallback
                    // below keeps its current typeface.
                    try {
                        spaceTypeface = Typeface.createFromAsset(context.getAssets(),String.format("fonts/%s.otf", convertFontName("ab_flock_text_bold")));
                    } catch (Exception ex) {
                    }
                }
                else{
                    // Order matters: ids above 80 already listed in an earlier group, such as 103
                    // or 105, never reach this test.
                    if (theme.id>80) {
                        layoutParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_75_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0_space_bar_image_padding);}
                    else{
                        layoutParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.keyboard_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.keyboard_button_image_padding);}
                }
                symbolImageView.setLayoutParams(layoutParams);
                // The image is shown only when a name was found and resolves to a non-zero id; the
                // break leaves the switch so the text fallback is skipped.
                if (imgName != null) {
                    int defaultImage = ViewUtils.imgResIdFromName(context, imgName);
                    if (defaultImage != 0) {
                        symbolImageView.setImageResource(defaultImage);
                        break;
                    }
                }
                // No space bar image available, fall back to a text label
                symbolTextView.setAlpha(1f);
                // Shadow radius is the larger of the two offsets while dx and dy both take offset
                // 0, so offsets [1, 3] give radius 3 and a shift of 1 by 1; shadowOffset must hold
                // at least two entries.
                symbolTextView.setShadowLayer(Math.max(themeKeyElement.shadowOffset.get(0), themeKeyElement.shadowOffset.get(1)), themeKeyElement.shadowOffset.get(0), themeKeyElement.shadowOffset.get(0), ViewUtils.colorHexToInt(themeKeyElement.shadowColor));
                symbolTextView.setTextColor(ViewUtils.colorHexToInt(themeKeyElement.keyColor));
                // Uses the page switch text size helper with the element's font ratio, the same
                // sizing as the Sym and ABC labels.
                symbolTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SymbolUtils.symbolPageSwitchTextSizePx(context, themeKeyElement.fontRatio, 1));
                if(spaceTypeface!=null)
                    symbolTextView.setTypeface(spaceTypeface);
                symbolTextView.setText("Space");
                // Hiding the image child leaves the Space label as the only visible content.
                symbolImageView.setAlpha(0f);
                break;
            case SYMBOLS:
                // Page switch keys are text only: the Sym and ABC labels use the key colour, the
                // page switch size and the same shadow rule as the space fallback.
                symbolTextView.setAlpha(1f);
                symbolImageView.setAlpha(0f);
                symbolTextView.setText("Sym");
                symbolTextView.setTextColor(ViewUtils.colorHexToInt(themeKeyElement.keyColor));
                symbolTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SymbolUtils.symbolPageSwitchTextSizePx(context, themeKeyElement.fontRatio, 1));
                // For the listed theme ids the label also tries the ab_flock_text_bold otf font; a
                // failed load is swallowed and the label keeps its current typeface.
                symbolTextView.setShadowLayer(Math.max(themeKeyElement.shadowOffset.get(0), themeKeyElement.shadowOffset.get(1)), themeKeyElement.shadowOffset.get(0), themeKeyElement.shadowOffset.get(0), ViewUtils.colorHexToInt(themeKeyElement.shadowColor));                if(theme.id==50||theme.id==58||theme.id==51||theme.id==52||theme.id==53||theme.id==54||theme.id==55||theme.id==67||theme.id==68||theme.id==69||theme.id==56||theme.id==57||theme.id==59||theme.id==60||theme.id==61) {
                    FrameLayout.LayoutParams frameParams;
                    frameParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_50_space_bar_image_width), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    frameParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0_space_bar_image_padding);
                    Typeface abTypeface=null;
                    try {
                        abTypeface = Typeface.createFromAsset(context.getAssets(),
                                String.format("fonts/%s.otf", convertFontName("ab_flock_text_bold")));
                    } catch (Exception ex) {
                    }
                    if(abTypeface!=null)
                        symbolTextView.setTypeface(abTypeface);
                }
                break;
            case QWERTY:
                symbolTextView.setAlpha(1f);
                symbolImageView.setAlpha(0f);
                symbolTextView.setText("ABC");
                symbolTextView.setTextColor(ViewUtils.colorHexToInt(themeKeyElement.keyColor));
                symbolTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SymbolUtils.symbolPageSwitchTextSizePx(context, themeKeyElement.fontRatio, 1));
                // Same font attempt as the Sym key, applied to the ABC label.
                symbolTextView.setShadowLayer(Math.max(themeKeyElement.shadowOffset.get(0), themeKeyElement.shadowOffset.get(1)), themeKeyElement.shadowOffset.get(0), themeKeyElement.shadowOffset.get(0), ViewUtils.colorHexToInt(themeKeyElement.shadowColor));                if(theme.id==50||theme.id==58||theme.id==51||theme.id==52||theme.id==53||theme.id==54||theme.id==55||theme.id==67||theme.id==68||theme.id==69||theme.id==56||theme.id==57||theme.id==59||theme.id==60||theme.id==61) {
                    Typeface abTypeface=null;
                    try {
                        abTypeface = Typeface.createFromAsset(context.getAssets(),
                                String.format("fonts/%s.otf", convertFontName("ab_flock_text_bold")));
                    } catch (Exception ex) {
                    }
                    if(abTypeface!=null)
                        symbolTextView.setTypeface(abTypeface);
                }
                break;

            // The vowel image is tinted with the key colour through a colour filter, so its drawn
            // colour follows the theme rather than the image file.
            case ARABIAN_VOWEL:
                symbolTextView.setAlpha(0f);
                symbolImageView.setAlpha(1f);
                symbolImageView.setImageResource(ViewUtils.imgResIdFromName(context, imgName));
                symbolImageView.setColorFilter(ViewUtils.colorHexToInt(themeKeyElement.keyColor));
                break;
        }
    }

    /**
     * Returns the first bottom button name containing the symbol's substring: smiley, delete,
     * space, enter, globe or arabian. Matching is case-sensitive and by substring, so list order
     * decides when several names match, and symbols without a case get null.
     */
    private static String nonCharImgResName(NonCharSymbol symbol, Theme theme) {
        String imgName = null;
        switch (symbol) {
            case EMOJI:
                for (String name : theme.bottomButtonNames) {
                    if (name.contains("smiley")) {
                        imgName = name;
                        break;
                    }
                }
                break;

            case BACKSPACE:
                for (String name : theme.bottomButtonNames) {
                    if (name.contains("delete")) {
                        imgName = name;
                        break;
                    }
                }
                break;

            case SPACE:
                for (String name : theme.bottomButtonNames) {
                    if (name.contains("space")) {
                        imgName = name;
                        break;
                    }
                }
                break;

            case ENTER:
                for (String name : theme.bottomButtonNames) {
                    if (name.contains("enter")) {
                        imgName = name;
                        break;
                    }
                }
                break;

            case NEXT_KEYBOARD:
                for (String name : theme.bottomButtonNames) {
                    if (name.contains("globe")) {
                        imgName = name;
                        break;
                    }
                }
                break;

            case ARABIAN_VOWEL:
                for (String name : theme.bottomButtonNames) {
                    if (name.contains("arabian")) {
                        imgName = name;
                        break;
                    }
                }
                break;
        }
        return imgName;
    }

    /**
     * Themes one character key. The symbol must already carry a keyTheme, set by bindThemeToRow,
     * or the method logs and returns. A null imageName means a text key drawn with colour, size,
     * shadow and stroke from the key element; otherwise only the named image is shown. The
     * background is set in both cases.
     */
    public static void setThemeForKeyboardSymbolView(Context context, int capitalization, View symbolView, KeyboardSymbol symbol, LayoutType layoutType) {
        if (context == null || symbolView == null || symbol == null) {
            Debug.e("Invalid input parameters for symbol theme!");
            return;
        }

        MagicTextView symbolTextView = (MagicTextView) symbolView.findViewById(R.id.symbolTextView);
        ImageView symbolImageView = (ImageView) symbolView.findViewById(R.id.symbolImageView);

        if (symbolImageView == null || symbolTextView == null || symbol.keyTheme == null) {
            Debug.e("Invalid symbol view!");
            return;
        }

        if (symbol.imageName == null) {
            symbolTextView.setAlpha(1f);
            symbolImageView.setAlpha(0f);
            symbolTextView.setTextColor(ViewUtils.colorHexToInt(symbol.keyTheme.keyColor));

            // The Arabic normal layout divides the font ratio by 1.15, so a ratio of 1.15 is sized
            // as 1.0 and 1.0 as about 0.87.
            if (layoutType == LayoutType.ARABIC_NORMAL) {
                symbolTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SymbolUtils.symbolTextSizePx(context, symbol.keyTheme.fontRatio / 1.15F, 1));
            } else {
                symbolTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SymbolUtils.symbolTextSizePx(context, symbol.keyTheme.fontRatio, 1));
            }

            symbolTextView.setGravity(Gravity.CENTER);
            // Density scales the stroke width below: a width of 2 at density 3 gives a 6 px
            // stroke.
            final float scale = context.getResources().getDisplayMetrics().density;

            // isInnerShadow picks the inner or outer shadow; both use the larger offset as radius
            // and offset 0 for both directions.
            if (symbol.keyTheme.isInnerShadow) {
                symbolTextView.addInnerShadow(
                        Math.max(symbol.keyTheme.shadowOffset.get(0), symbol.keyTheme.shadowOffset.get(1)),
                        symbol.keyTheme.shadowOffset.get(0),
                        symbol.keyTheme.shadowOffset.get(0),
                        ViewUtils.colorHexToInt(symbol.keyTheme.shadowColor));
            } else {
                symbolTextView.addOuterShadow(Math.max(symbol.keyTheme.shadowOffset.get(0), symbol.keyTheme.shadowOffset.get(1)),
                        symbol.keyTheme.shadowOffset.get(0),
                        symbol.keyTheme.shadowOffset.get(0),
                        ViewUtils.colorHexToInt(symbol.keyTheme.shadowColor));
            }

            // The stroke uses a miter join with a miter limit of 10.
            symbolTextView.setStroke(symbol.keyTheme.strokeWidth * scale, ViewUtils.colorHexToInt(symbol.keyTheme.strokeColor), Paint.Join.MITER, 10.0f);

            // Text and typeface are set last, from the capitalization passed in.
            setSymbolTextWithStyle(capitalization, symbolTextView, symbol);
        } else {
            symbolTextView.setAlpha(0f);
            symbolImageView.setAlpha(1f);
            symbolImageView.setImageResource(ViewUtils.imgResIdFromName(context, symbol.imageName));
        }

        if (symbol.keyTheme.backgroundImageName != null) {
            // The background drawable gets alpha 150 out of 255, drawing it at about 59 percent
            // opacity.
            Drawable drawable = ContextCompat.getDrawable(context, ViewUtils.imgResIdFromName(context, symbol.keyTheme.backgroundImageName));
            drawable.setAlpha(150);
            symbolView.setBackground(drawable);
        } else {
            symbolView.setBackgroundResource(0);
        }
    }

    /**
     * Sets the label for a capitalization state: NONE shows lower, SHIFT and CAPS show upper. Only
     * CAPS uses the bold typeface, and only when it was loaded and SymbolUtils reports the symbol
     * as caps-sensitive; otherwise the regular typeface is used if loaded. Any other state leaves
     * text and typeface unchanged, and a null typeface keeps the view's current one.
     */
    public static void setSymbolTextWithStyle(int capitalization, TextView symbolTextView, KeyboardSymbol symbol) {
        switch (capitalization) {
            case KeyboardGlobalState.NONE:
                symbolTextView.setText(symbol.lower);
                if (symbol.fontTypeface != null) {
                    symbolTextView.setTypeface(symbol.fontTypeface);
                }
                break;

            case KeyboardGlobalState.SHIFT:
                symbolTextView.setText(symbol.upper);
                if (symbol.fontTypeface != null) {
                    symbolTextView.setTypeface(symbol.fontTypeface);
                }
                break;

            case KeyboardGlobalState.CAPS:
                symbolTextView.setText(symbol.upper);
                if (symbol.fontBoldTypeface != null && SymbolUtils.isSymbolCapsSensitive(symbol)) {
                    symbolTextView.setTypeface(symbol.fontBoldTypeface);
                } else if (symbol.fontTypeface != null) {
                    symbolTextView.setTypeface(symbol.fontTypeface);
                }
                break;
        }
    }

    /**
     * Bind corresponding theme properties to keyboard sections (rows and elements).
     *
     * @param context           Context
     * @param theme             Theme
     * @param rowMapping        Corresponding layout row
     * @param keyboardRow       Corresponding keyboard row
     */
    public static void bindThemeToRow(Context context, Theme theme, LayoutMapping.RowMapping rowMapping, KeyboardRow keyboardRow) {
        // Find row color
        for (Theme.RowElement rowElement : theme.rowElements) {
            // The first row element whose id equals the mapping's colour id wins; with no match
            // bgColor keeps its previous value.
            if (rowElement.id == rowMapping.rowBackgroundColorId) {
                keyboardRow.bgColor = ViewUtils.colorHexToInt(rowElement.color);
                break;
            }
        }

        // Find key elements
        for (LayoutMapping.KeyMapping keyMapping : rowMapping.characterMaps) {
            // Each key mapping is matched to the first symbol with the same id; mappings with no
            // symbol are skipped, and symbols with no mapping keep their keyTheme.
            for (KeyboardSymbol keyboardSymbol : keyboardRow.characters) {
                if (keyMapping.layoutCharacterId == keyboardSymbol.id) {
                    for (Theme.KeyElement keyElement : theme.keyElements) {
                        // If no key element has the mapped id, keyTheme stays as it was, and the
                        // typeface step below logs when it is still null.
                        if (keyElement.id == keyMapping.keyElementId) {
                            keyboardSymbol.keyTheme = keyElement;
                            break;
                        }
                    }

                    // Fonts are loaded right after the key element is attached, since their names
                    // come from it.
                    bindTypefaceToKeyboardSymbol(context, keyboardSymbol);
                    // Stops at the first matching symbol, so a later symbol with the same id is
                    // not themed by this mapping.
                    break;
                }
            }
        }
    }

    /**
     * Loads the regular and bold typefaces named by the key element from the fonts asset folder.
     * Each name is lowercased and passed through convertFontName, then .ttf is tried before .otf;
     * for example My Font-Bold becomes fonts/my_font_bold.ttf. When both fail the error is logged
     * and the symbol's field keeps its previous value.
     */
    private static void bindTypefaceToKeyboardSymbol(Context context, KeyboardSymbol symbol) {
        if (symbol == null || symbol.keyTheme == null) {
            Debug.e("Invalid input parameter!");
            return;
        }

        if (symbol.keyTheme.fontName != null) {
            try {
                symbol.fontTypeface = Typeface.createFromAsset(context.getAssets(),
                        String.format("fonts/%s.ttf", convertFontName(symbol.keyTheme.fontName.toLowerCase())));
            } catch (Exception ex) {
                try {
                    symbol.fontTypeface = Typeface.createFromAsset(context.getAssets(),
                            String.format("fonts/%s.otf", convertFontName(symbol.keyTheme.fontName.toLowerCase())));
                } catch (Exception ex2) {
                    Debug.e("Failed to load font %s from assets!", symbol.keyTheme.fontName);
                }
            }
        }

        // Bold is loaded on its own, so a missing bold file does not affect the regular typeface
        // loaded above.
        if (symbol.keyTheme.fontNameBold != null) {
            try {
                symbol.fontBoldTypeface = Typeface.createFromAsset(context.getAssets(),
                        String.format("fonts/%s.ttf", convertFontName(symbol.keyTheme.fontNameBold.toLowerCase())));
            } catch (Exception ex) {
                try {
                    symbol.fontBoldTypeface = Typeface.createFromAsset(context.getAssets(),
                            String.format("fonts/%s.otf", convertFontName(symbol.keyTheme.fontNameBold.toLowerCase())));
                } catch (Exception ex2) {
                    Debug.e("Failed to load font %s from assets!", symbol.keyTheme.fontNameBold);
                }
            }
        }
    }

    /**
     * Replaces each hyphen and each space with an underscore, so a-b c gives a_b_c; null gives an
     * empty string.
     */
    private static String convertFontName(String fontName) {
        String result = "";
        if (fontName != null) {
            result = fontName.replaceAll("(-| )", "_");
        }
        return result;
    }

    /**
     * Crown fonts are tried only as .ttf, unlike key fonts, and a failure logs and leaves
     * fontTypeface unchanged; setThemeForCrownView reads the field this fills.
     */
    private static void bindTypefaceToCrownElement(Context context, Theme.CrownElement crownElement) {
        if (crownElement == null) {
            Debug.e("Invalid input parameter!");
        } else if (crownElement.fontName != null) {
            try {
                crownElement.fontTypeface = Typeface.createFromAsset(context.getAssets(),
                        String.format("fonts/%s.ttf", convertFontName(crownElement.fontName.toLowerCase())));
            } catch (RuntimeException ex) {
                Debug.e("Failed to load font %s from assets!", crownElement.fontName);
            }
        }
    }

    /**
     * Decodes each named click image into a Bitmap in list order, skipping any that fail to
     * decode; a theme with no click image names gives an empty list, but the theme itself must not
     * be null.
     */
    public static List<Bitmap> getKeyClickAnimationImageList(Context context, Theme theme) {
        List<Bitmap> clickImages = new ArrayList<>();
        if (theme.clickImages != null) {
            for (String clickImageName : theme.clickImages) {
                Bitmap clickImage = BitmapFactory.decodeResource(context.getResources(), ViewUtils.imgResIdFromName(context, clickImageName));
                if (clickImage != null) {
                    clickImages.add(clickImage);
                }
            }
        }

        return clickImages;
    }

    /**
     * Themes the crown bar. The background colour is applied before the child views are checked,
     * so it is set even when the view lacks them. Image and text are each hidden with GONE when
     * absent, and the image is tinted with the text colour so both share one colour.
     */
    public static void setThemeForCrownView(Context context, View crownView, Theme.CrownElement element) {
        if (context == null || element == null || crownView == null) {
            Debug.e("Invalid input parameters for crown theme!");
            return;
        }

        crownView.setBackgroundColor(ViewUtils.colorHexToInt(element.backgroundColor));

        ImageView crownImageView = (ImageView) crownView.findViewById(R.id.crownImageView);
        TextView crownTextView = (TextView) crownView.findViewById(R.id.crownTextView);

        if (crownImageView == null || crownTextView == null) {
            Debug.e("Invalid crown view!");
            return;
        }

        if (element.image == null) {
            crownImageView.setVisibility(View.GONE);
        } else {
            crownImageView.setVisibility(View.VISIBLE);
            crownImageView.setImageResource(ViewUtils.imgResIdFromName(context, element.image));
            crownImageView.setColorFilter(ViewUtils.colorHexToInt(element.textColor));
        }

        if (element.text == null) {
            crownTextView.setVisibility(View.GONE);
        } else {
            crownTextView.setVisibility(View.VISIBLE);
            crownTextView.setText(element.text);
            crownTextView.setTextColor(ViewUtils.colorHexToInt(element.textColor));
            // fontTypeface is the field filled by bindTypefaceToCrownElement for this element.
            crownTextView.setTypeface(element.fontTypeface);
        }
    }

    /**
     * Maps each special gesture to the gif resource id of its animation, converting the gesture id
     * through SwipeActionType.getById. When two entries share a gesture the later one replaces the
     * earlier, and a null list gives an empty map.
     */
    public static HashMap<SwipeActionType, Integer> getSpecialAnimationsActionResourceIdsMap(Context context, Theme theme) {
        HashMap<SwipeActionType, Integer> specialSwipes = new HashMap<>();
        if (theme.specialGestureAnimations != null) {
            for (Theme.SpecialGestureAnimation specialGestureAnimation : theme.specialGestureAnimations) {
                int gifId = ViewUtils.gifResIdFromName(context, specialGestureAnimation.resourceName);
                specialSwipes.put(SwipeActionType.getById(specialGestureAnimation.gestureId), gifId);
            }
        }

        return specialSwipes;
    }

    /**
     * A key divider is used only by the theme whose id is 16.
     */
    public static boolean hasKeyDivider(Theme theme) {
        return theme.id == 16;
    }
}
