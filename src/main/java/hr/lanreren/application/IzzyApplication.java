/*
 * Application subclass that, when the process creates it, sets up crash reporting, the preference
 * service, JSON type converters, the current keyboard theme, in-app billing and analytics, in that
 * order. A static reference to the running instance lets other code reach the billing processor,
 * analytics and a lazily created KeyboardBus. The billing handler records owned products as
 * default shared-preferences entries keyed by product id with the value "Owned". It does this on a
 * fresh purchase, and when purchase history is restored, where only ids containing the skin prefix
 * are stored.
 */
package hr.lanreren.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import hr.lanreren.KeyboardGlobalState;
import hr.lanreren.adapter.KeyboardBus;
import hr.lanreren.service.PrefService;
import hr.lanreren.utils.JsonUtils;

import io.fabric.sdk.android.Fabric;

import ru.noties.debug.Debug;

public class IzzyApplication extends Application {

    private static IzzyApplication instance;
    private static KeyboardBus keyboardBus;
    private BillingProcessor billingProcessor;
    private SharedPreferences preferences;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * Runs from onCreate and is protected, so a subclass can replace or extend the start-up steps.
     * The static instance is set first, so getInstance works for anything called later in this
     * method.
     */
    protected void init() {
        instance = this;
        Fabric.with(this, new Crashlytics());
        PrefService.init(getApplicationContext());
        JsonUtils.registerTypeConverters();
        // Reads the saved theme through PrefService only after its init call above, and keeps it
        // in the static KeyboardGlobalState field.
        KeyboardGlobalState.keyboardTheme = PrefService.instance().getTheme(getApplicationContext());
        // Assigned before the billing processor is built, because the handler's callbacks write
        // purchases through this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        billingProcessor = setupBillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY");
        billingProcessor.loadOwnedPurchasesFromGoogle();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Returns one bus held in a static field, created on the first call and reused by every later
     * call.
     */
    public KeyboardBus getKeyboardBus() {
        if (keyboardBus == null) {
            keyboardBus = new KeyboardBus();
        }
        return keyboardBus;
    }

    /**
     * Falls back to creating the analytics instance if init has not set it yet.
     */
    public FirebaseAnalytics getFirebaseAnalytics() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }

    /**
     * Null until init has run for the first time.
     */
    public static IzzyApplication getInstance() {
        return instance;
    }

    public BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    private BillingProcessor setupBillingProcessor(final Context context, String myKey) {
        return new BillingProcessor(context, myKey, "YOUR_MERCHANT_ID",
                new BillingProcessor.IBillingHandler() {
                    @Override
                    public void onProductPurchased(final String productId, TransactionDetails details) {
                        Debug.d("onProductPurchased called: productId - %s, Transaction Details - %s", productId, details.toString());
                        // Stores the purchase under its product id with the value "Owned", the
                        // same form the restore loop writes.
                        preferences.edit().putString(productId, "Owned").apply();
                    }

                    @Override
                    public void onBillingError(int errorCode, Throwable error) {
                        Crashlytics.log(Log.ERROR, "BILLING ERROR", "onBillingError called: errorCode - " + Integer.toString(errorCode));
                        Debug.e("onBillingError called: errorCode - %d", errorCode);
                    }

                    @Override
                    public void onBillingInitialized() {
                        Debug.d("onBillingInitialized called");
                    }

                    @Override
                    public void onPurchaseHistoryRestored() {
                        //Stores purchased Izzy themes in shared preferences
                        Debug.d("onPurchaseHistoryRestored called");
                        // Only ids containing "hr.lanreren.skin.id." are written to preferences; other
                        // owned products are just logged.
                        List<String> ownedProducts = billingProcessor.listOwnedProducts();
                        for (String purchaseId : ownedProducts) {
                            Debug.d("Owned Managed Product: %s", purchaseId);
                            if (purchaseId.contains("hr.lanreren.skin.id.")) {
                                // Leaves an existing entry untouched, so a product already
                                // recorded by onProductPurchased is not written again.
                                if (!preferences.contains(purchaseId)) {
                                    Debug.d("Izzy theme found in purchases, adding it to shared preferences");
                                    preferences.edit().putString(purchaseId, "Owned").apply();
                                }
                            }
                        }
                    }
                });
    }

}
