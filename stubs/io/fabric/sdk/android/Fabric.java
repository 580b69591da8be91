// Stand-in for the Fabric SDK's entry point (not served here), written for this project:
// with(context, kits) starts each kit it is given.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context);
        }
    }
}
