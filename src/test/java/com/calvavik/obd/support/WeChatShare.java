package com.calvavik.obd.support;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;

import com.calvavik.commonality.adas.R;
import com.mob.MobSDK;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

/** A share through the app's share sheet to WeChat friends, the phone having WeChat installed. */
public final class WeChatShare {
    private WeChatShare() {
    }

    /** Taps the screen's share button, picks WeChat friends and returns what went to the ShareSDK stand-in. */
    public static HashMap<String, Object> tap(View shareButton) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        shareButton.performClick();
        GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridView);
        shadowOf(platforms).populateItems();
        shadowOf(platforms).performItemClick(0);
        List<HashMap<String, Object>> shared = MobSDK.getShared();
        return shared.get(shared.size() - 1);
    }
}
