/*
 * Lets a holder hand out its SimpleCustomChromeTabsHelper to callers through one accessor.
 */
package hr.lanreren.listener;

import hr.lanreren.utils.SimpleCustomChromeTabsHelper;

/**
 * Supplies a {@link SimpleCustomChromeTabsHelper}.
 */
public interface CustomChromeTabsProvider {

    SimpleCustomChromeTabsHelper getChromeHelper();

}
