/*
 * Shows a title-less dialog for choosing between the normal and wide variant of the keyboard type
 * whose ordinal PrefService stores. When the view is built, the check drawable goes beside the
 * text that matches the stored type. Tapping either image moves the check, stores the paired
 * variant's ordinal when the tap asks for the other variant, and dismisses the dialog. The pairing
 * comes from getOppositeKeyboardType, and each decision rests on whether the enum name contains
 * "NORMAL" or "WIDE".
 */
package hr.lanreren.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hr.lanreren.R;
import hr.lanreren.enums.KeyboardType;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.DrawableUtil;

public class LayoutChooseDialogFragment extends DialogFragment {

	/**
	 * Matched as substrings of KeyboardType enum names, not as display text.
	 */
	private static final CharSequence WIDE = "WIDE";

	public static final CharSequence NORMAL = "NORMAL";

	@BindDrawable(R.drawable.ic_check)
	Drawable mCheckDrawable;

	@BindView(R.id.dialog_text_normal)
	TextView mDialogTextNormal;

	@BindView(R.id.dialog_text_wide)
	TextView mDialogTextWide;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_choose_layout, container, false);

		ButterKnife.bind(this, view);

		// Needs ButterKnife.bind to have run first, since it writes to the bound text views.
		setKeyboardSelectionCheckmark();

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// Window features must be requested before content is set, so this is done on the fresh
		// dialog before the fragment view is attached.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	private void setKeyboardSelectionCheckmark() {
		// The stored id is used as an index into values(), so it must be a valid ordinal.
		KeyboardType currentKeyboardType = KeyboardType.values()[PrefService.instance().getSelectedKeyboardTypeId()];

		// Any name without "NORMAL", not only the WIDE ones, puts the check on the wide text.
		if (currentKeyboardType.name().contains(NORMAL)) {
			setCheckmark(mDialogTextNormal, mDialogTextWide);
		} else {
			setCheckmark(mDialogTextWide, mDialogTextNormal);
		}
	}

	private void setCheckmark(@NonNull TextView select, @NonNull TextView unselect) {
		// The unselected text is cleared first, then the check goes in the third drawable slot of
		// the selected one.
		DrawableUtil.setCompoundDrawablesWithIntrinsicBounds(unselect, null, null, null, null);
		DrawableUtil.setCompoundDrawablesWithIntrinsicBounds(select, null, null, mCheckDrawable, null);
	}

	@OnClick({ R.id.dialog_fragment_choose_layout_image1, R.id.dialog_fragment_choose_layout_image2 })
	void onLayoutSelected(View view) {
		int viewId = view.getId();

		KeyboardType currentKeyboardType = KeyboardType.values()[PrefService.instance().getSelectedKeyboardTypeId()];
		KeyboardType oppositeKeyboardType = getOppositeKeyboardType(currentKeyboardType);

		switch (viewId) {
		case R.id.dialog_fragment_choose_layout_image1:
			DrawableUtil.setCompoundDrawablesWithIntrinsicBounds(mDialogTextWide, null, null, null, null);
			DrawableUtil.setCompoundDrawablesWithIntrinsicBounds(mDialogTextNormal, null, null, mCheckDrawable, null);

			// Example: with QWERTY_WIDE stored, tapping image1 finds no "NORMAL" in the name, so
			// QWERTY_NORMAL's ordinal is stored; with QWERTY_NORMAL stored, nothing is written.
			if (!currentKeyboardType.name().contains(NORMAL)) {
				PrefService.instance().setSelectedKeyboardTypeId(oppositeKeyboardType.ordinal());
			}
			break;
		case R.id.dialog_fragment_choose_layout_image2:
			DrawableUtil.setCompoundDrawablesWithIntrinsicBounds(mDialogTextNormal, null, null, null, null);
			DrawableUtil.setCompoundDrawablesWithIntrinsicBounds(mDialogTextWide, null, null, mCheckDrawable, null);

			if (!currentKeyboardType.name().contains(WIDE)) {
				PrefService.instance().setSelectedKeyboardTypeId(oppositeKeyboardType.ordinal());
			}
			break;
		default:
			break;
		}

		// Runs after every click, including one from an unknown view id.
		dismiss();
	}

	/**
	 * Swaps within the QWERTY, QWERTZ and AZERTY normal/wide pairs. Any other type comes back
	 * unchanged, so a tap then writes the same id again.
	 */
	KeyboardType getOppositeKeyboardType(KeyboardType currentKeyboardType) {
		switch (currentKeyboardType) {
		case QWERTY_NORMAL:
			currentKeyboardType = KeyboardType.QWERTY_WIDE;
			break;
		case QWERTY_WIDE:
			currentKeyboardType = KeyboardType.QWERTY_NORMAL;
			break;
		case QWERTZ_NORMAL:
			currentKeyboardType = KeyboardType.QWERTZ_WIDE;
			break;
		case QWERTZ_WIDE:
			currentKeyboardType = KeyboardType.QWERTZ_NORMAL;
			break;
		case AZERTY_NORMAL:
			currentKeyboardType = KeyboardType.AZERTY_WIDE;
			break;
		case AZERTY_WIDE:
			currentKeyboardType = KeyboardType.AZERTY_NORMAL;
			break;
		default:
			break;
		}

		return currentKeyboardType;
	}
}
