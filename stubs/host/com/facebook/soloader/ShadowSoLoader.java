/*
 * Host fact, not app code: stands in for SoLoader's start under Robolectric. A JVM has no
 * nativeLibraryDir, so SoLoader.init fails there; this puts SoLoader into its own test mode instead,
 * so that Fresco.initialize in ExitApplication runs as written.
 */
package com.facebook.soloader;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
