// Stand-in for ShareSDK's Platform (cn.sharesdk), which no registry serves.
package cn.sharesdk.framework;

import android.content.pm.PackageManager;

import com.mob.MobSDK;

/**
 * A platform can share when its client app is installed on the phone.
 */
public abstract class Platform {
    private final String mClientPackage;

    protected Platform(String clientPackage) {
        mClientPackage = clientPackage;
    }

    public boolean isClientValid() {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(mClientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
