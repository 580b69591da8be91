/*
 * Shows a dialog fragment built from the fragment_hal_skin layout, binding its buttons through
 * ButterKnife; the close button removes this fragment with a fragment manager transaction.
 */
package hr.lanreren.fragments.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import hr.lanreren.R;

public class HalSkinFragment extends DialogFragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_hal_skin, null, false);

        // Binding must follow inflation because the click handlers attach to views inside v; the
        // returned Unbinder is not kept.
        ButterKnife.bind(this, v);

        return v;
    }

    /**
     * getActivity() is dereferenced directly, so this relies on the fragment still being attached
     * when the click arrives.
     */
    @OnClick(R.id.landing_hal_skin_close)
    public void onCloseClick() {
        // Remove fragment from screen
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
    }

    @OnClick(R.id.landing_hal_skin_get_btn)
    public void onGetSkinClick() {
    }

}
