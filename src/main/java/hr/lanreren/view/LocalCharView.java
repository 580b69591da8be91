/*
 * Shows a horizontal row of tappable local-character variants for one keyboard symbol, such as
 * accented forms of a letter. Construction applies the theme background once. Each bind call
 * rebuilds the row: it looks up the symbol's local characters through SymbolUtils, inflates one
 * text view per character, and labels it in lower or upper case by capitalization mode. A tap or
 * long press on a view sends that character's own KeyboardSymbol to the listener stored by the
 * latest bind.
 */
package hr.lanreren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.R;
import hr.lanreren.listener.OnSymbolClickListener;
import hr.lanreren.model.KeyboardSymbol;
import hr.lanreren.model.LocalCharacter;
import hr.lanreren.utils.SymbolUtils;
import hr.lanreren.utils.TimerUtils;
import hr.lanreren.utils.ViewUtils;

import java.util.List;

public class LocalCharView extends LinearLayout {

    private OnSymbolClickListener mSymbolClickListener;

    public LocalCharView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // A theme color wins only when both the theme and its local-char color are set; otherwise
        // the default keyboard background resource is used.
        if (KeyboardGlobalState.keyboardTheme != null &&
                KeyboardGlobalState.keyboardTheme.localCharBackgroundColor != null) {
            setBackgroundColor(ViewUtils.colorHexToInt(KeyboardGlobalState.keyboardTheme.localCharBackgroundColor));
        } else {
            setBackgroundResource(R.color.keyboard_default_bg);
        }
        setOrientation(HORIZONTAL);
    }

    public void bind(KeyboardSymbol keyboardSymbol, int capitalization, OnSymbolClickListener onSymbolClickListener) {
        mSymbolClickListener = onSymbolClickListener;
        // The view is reused across binds, so old character views are cleared first; without this,
        // rows from earlier symbols would pile up.
        removeAllViews();
        List<LocalCharacter> localCharacterList = SymbolUtils.findLocalCharacterList(keyboardSymbol);
        if (!localCharacterList.isEmpty()) {
            for (int localCharIndex = 0, n = localCharacterList.size(); localCharIndex < n; localCharIndex++) {
                LocalCharacter localCharacter = localCharacterList.get(localCharIndex);
                // Inflated with attachToRoot false so the layout params come from this parent,
                // then added explicitly on the next line.
                TextView extraSymbolView = (TextView) LayoutInflater.from(getContext()).
                        inflate(R.layout.view_local_symbol, this, false);
                addView(extraSymbolView);
                // Built once per character and captured as final, so both listeners below send the
                // same symbol for this view.
                final KeyboardSymbol localeSymbol = SymbolUtils.createKeyboardSymbol(localCharacter);
                // SHIFT and CAPS both show the upper form; any other capitalization value leaves
                // the view's inflated text unchanged.
                switch (capitalization) {
                    case KeyboardGlobalState.NONE:
                        extraSymbolView.setText(localCharacter.lower);
                        break;
                    case KeyboardGlobalState.SHIFT:
                        extraSymbolView.setText(localCharacter.upper);
                        break;
                    case KeyboardGlobalState.CAPS:
                        extraSymbolView.setText(localCharacter.upper);
                        break;
                }
                extraSymbolView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchOnSymbolClicked(view, localeSymbol);
                    }
                });

                extraSymbolView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override public boolean onLongClick(View v) {
                        // Marks the press as long before dispatching; returning true consumes the
                        // event, so no ordinary click follows.
                        TimerUtils.activateLongPress();
                        dispatchOnSymbolClicked(v, localeSymbol);
                        return true;
                    }
                });
            }
        }
    }

    private void dispatchOnSymbolClicked(final View aView, final KeyboardSymbol localeSymbol) {
        // With no listener stored, taps are silently ignored.
        if (mSymbolClickListener != null)
            mSymbolClickListener.onSymbolClicked(aView, localeSymbol);
    }
}
