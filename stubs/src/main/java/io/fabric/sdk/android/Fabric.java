// Stand-in for the Fabric SDK's io.fabric.sdk.android.Fabric (not served by any Maven registry):
// with(Context, Kit...) only. It keeps the kits of the first call and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    // Like the real SDK, only the first call sets up the instance; later calls return it as it is.
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            // The context is ignored and the kits are only stored; the real SDK initializes each
            // kit.
            singleton = new Fabric(kits);
        }
        return singleton;
    }
}
