/*
 * Callback with no arguments, invoked to signal that the input changed.
 */
package hr.lanreren.listener;

public interface OnInputChangeListener {

    void onInputChange();

}
