// Stand-in for the Fabric SDK's io.fabric.sdk.android.Kit (not served by any Maven registry):
// the type of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
