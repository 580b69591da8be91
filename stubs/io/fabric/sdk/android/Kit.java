// Stand-in for the Fabric SDK's Kit (the crash-reporting service's SDK is not served here), written
// for this project: a part of the SDK that Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    protected abstract void onStart(Context context);
}
