package hr.lanreren.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;

/**
 * Opens links in a custom tab of a browser that offers the custom tabs service. Without one the
 * link goes to the fallback, or to a plain view intent when no fallback is set.
 */
public class SimpleCustomChromeTabsHelper {

    /**
     * Told when no installed browser offers custom tabs for the URL.
     */
    public interface CustomTabFallback {
        void onCustomTabsNotAvailableFallback(String url);
    }

    private final Activity mActivity;
    private CustomTabFallback mFallback;

    public SimpleCustomChromeTabsHelper(Activity activity) {
        mActivity = activity;
    }

    public void setFallback(CustomTabFallback fallback) {
        mFallback = fallback;
    }

    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        String packageName = getCustomTabsPackage(uri);
        if (packageName != null) {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setShowTitle(true).build();
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(mActivity, uri);
        } else if (mFallback != null) {
            mFallback.onCustomTabsNotAvailableFallback(url);
        } else {
            fallBackToActionView(mActivity, url);
        }
    }

    /**
     * The first app that views the URL and also has the custom tabs service, or null.
     */
    private String getCustomTabsPackage(Uri uri) {
        PackageManager packageManager = mActivity.getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(viewIntent, 0)) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(resolveInfo.activityInfo.packageName);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                return resolveInfo.activityInfo.packageName;
            }
        }
        return null;
    }

    public static void fallBackToActionView(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
