package hr.lanreren.listener;

import android.view.View;

import hr.lanreren.model.KeyboardSymbol;

public interface OnSymbolWithExtrasLongPressListener {

    /**
     * Shows the extras for a symbol; the remove call must tolerate none shown.
     */
    void onLongPress(View view,
                     KeyboardSymbol symbol);

    /**
     * Removes the long press view if it is present.
     */
    void removeLongPressViewIfPresent();

}
