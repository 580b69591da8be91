package hr.lanreren;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.squareup.otto.Subscribe;

import hr.lanreren.adapter.ReloadEvent;
import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.service.KeyboardService;

/**
 * The system's part of an input method: the keyboard's editor connection is a text field's own.
 * Otto finds subscribers among the registered class's own methods only, so they are declared again.
 */
public class EditorKeyboardService extends KeyboardService {

    public EditorInfo editorInfo = new EditorInfo();
    private InputConnection inputConnection;

    public void attach(EditText editText) {
        inputConnection = editText.onCreateInputConnection(editorInfo);
    }

    @Override
    public InputConnection getCurrentInputConnection() {
        return inputConnection;
    }

    @Override
    public EditorInfo getCurrentInputEditorInfo() {
        return editorInfo;
    }

    @Subscribe
    @Override
    public void handleBusEvent(ReloadEvent reloadEvent) {
        super.handleBusEvent(reloadEvent);
    }

    @Subscribe
    @Override
    public void handleSpecialAnimation(SwipeActionType gestureAction) {
        super.handleSpecialAnimation(gestureAction);
    }
}
