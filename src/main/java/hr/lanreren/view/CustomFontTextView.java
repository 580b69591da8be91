/*
 * Sets a TextView's typeface from a font file in assets, named by the customFont attribute. Each
 * Typeface is cached by its path, so a font is read from assets once and shared by every view that
 * uses it.
 */
package hr.lanreren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import hr.lanreren.R;

import java.util.HashMap;

/**
 * TextView whose typeface is the font asset named by app:customFont, e.g. "fonts/ab_flock_text_bold.otf".
 */
public class CustomFontTextView extends AppCompatTextView {

    private static final HashMap<String, Typeface> sTypefaces = new HashMap<>();

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        // Passes the theme's text view style, so this constructor behaves like the plain TextView
        // one.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String font = a.getString(R.styleable.CustomFontTextView_customFont);
        a.recycle();
        // Layout editor previews skip asset loading, and the one-argument constructor never sets a
        // font.
        if (font != null && !isInEditMode()) {
            Typeface typeface = sTypefaces.get(font);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), font);
                sTypefaces.put(font, typeface);
            }
            setTypeface(typeface);
        }
    }
}
