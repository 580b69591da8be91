package hr.lanreren;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.shadows.ShadowLooper;

import hr.lanreren.service.KeyboardService;

/**
 * The system's part of an input method: the keyboard's editor connection is a text field's own.
 */
public class EditorKeyboardService extends KeyboardService {

    public EditText editText;
    public EditorInfo editorInfo = new EditorInfo();
    private InputConnection inputConnection;

    public void attach(EditText editText) {
        this.editText = editText;
        inputConnection = editText.onCreateInputConnection(editorInfo);
    }

    /**
     * Shows the keyboard for the field as the system does, its window attached so that posted work
     * and layout run. Returns the input view.
     */
    public View show(EditText editText) {
        attach(editText);
        View view = onCreateInputView();
        setInputView(view);
        onStartInputView(editorInfo, false);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(view.getRootView(),
                new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Override
    public InputConnection getCurrentInputConnection() {
        return inputConnection;
    }

    @Override
    public EditorInfo getCurrentInputEditorInfo() {
        return editorInfo;
    }
}
