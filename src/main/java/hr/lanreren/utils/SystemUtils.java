/*
 * Static helpers that link the app's KeyboardService input method to system settings. They check
 * whether it is enabled or is the current default, open the input method picker or the settings
 * screen, and switch to the next input method. One helper unregisters a broadcast receiver and
 * ignores errors. Each method fetches InputMethodManager or builds a ComponentName for
 * KeyboardService on every call and keeps no state.
 */
package hr.lanreren.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import hr.lanreren.service.KeyboardService;

import java.util.List;

public class SystemUtils {

	public static boolean isInputMethodEnabled(Context context) {
		ComponentName myInputMethod = new ComponentName(context, KeyboardService.class);
		boolean isEnabled = false;

		InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a manager the method returns false.
		if (imeManager != null) {
			List<InputMethodInfo> inputMethodProperties = imeManager.getEnabledInputMethodList();
			// The loop does not stop at the first match; the result is true if any enabled entry's
			// component equals KeyboardService.
			for (InputMethodInfo inputMethodInfo : inputMethodProperties) {
				if (inputMethodInfo.getComponent().equals(myInputMethod)) {
					isEnabled = true;
				}
			}
		}
		return isEnabled;
	}

	/**
	 * Method checks if app is set as default keyboard
	 * 
	 * @return true if it's set as a default keyboard
	 */
	public static boolean isInputMethodSet(Context context) {
		// The setting holds the default input method as a flattened component string.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName defaultInputMethod = id == null ? null : ComponentName.unflattenFromString(id);
		ComponentName myInputMethod = new ComponentName(context, KeyboardService.class);
		// Calling equals on the known non-null ComponentName makes a missing setting, which gives
		// a null defaultInputMethod, return false rather than throw.
		return myInputMethod.equals(defaultInputMethod);
	}

	public static void openInputMethodPicker(Context context) {

		InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imeManager != null) {
			imeManager.showInputMethodPicker();
		}
	}

	/**
	 * Method switches to next keyboard
	 */
	public static void switchToNextInputMethod(Context context, IBinder token) {
		InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A null window token makes this a no-op; false lets the switch move to other input
		// methods, not only subtypes of the current one.
		if (imeManager != null && token != null) {
			imeManager.switchToNextInputMethod(token, false);
		}
	}

	/**
	 * Method starts keyboard settings activity for enabling the keyboard on device
	 */
	public static void startInputMethodSettingsActivity(Context context) {
		// Opens the system screen where the user turns input methods on or off.
		Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(intent);
	}

	/**
	 * Method unregister provided receiver.
	 * @param activity in which broadcast receiver was created
	 * @param receiver broadcast receiver to unregister
	 */
	public static void unregisterReceiver(@NonNull Activity activity, @NonNull BroadcastReceiver receiver) {

		// Android throws IllegalArgumentException for a receiver that is not registered; that and
		// any other exception are ignored, so calling this twice does not crash.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception ignoreException) {
		}
	}


}
