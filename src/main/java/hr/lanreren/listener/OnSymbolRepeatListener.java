package hr.lanreren.listener;

import hr.lanreren.model.KeyboardSymbol;

/**
 * Notified when a symbol is repeated.
 */
public interface OnSymbolRepeatListener {

    /**
     * Receives only the symbol; no view is passed, unlike click callbacks.
     */
    void onSymbolRepeat(KeyboardSymbol symbol);

}
