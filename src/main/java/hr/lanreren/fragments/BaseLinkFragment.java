/*
 * Base for landing fragments that open links: getChromeHelper delegates to the host activity,
 * which must implement CustomChromeTabsProvider.
 */
package hr.lanreren.fragments;

import android.support.v4.app.Fragment;

import hr.lanreren.listener.CustomChromeTabsProvider;
import hr.lanreren.utils.SimpleCustomChromeTabsHelper;

public abstract class BaseLinkFragment extends Fragment implements CustomChromeTabsProvider {

    @Override
    public SimpleCustomChromeTabsHelper getChromeHelper() {
        return ((CustomChromeTabsProvider)getActivity()).getChromeHelper();
    }

}
