/*
 * Callback receiving the clicked View together with its KeyboardSymbol.
 */
package hr.lanreren.listener;

import android.view.View;

import hr.lanreren.model.KeyboardSymbol;

public interface OnSymbolClickListener {

    void onSymbolClicked(View view,
                         KeyboardSymbol symbol);

}
