/*
 * Callback that receives a keyboard symbol's character as a String.
 */
package hr.lanreren.listener;

public interface OnKeyboardSymbolWithHintInputListener {

    void onKeyboardSymbolInput(String character);

}
