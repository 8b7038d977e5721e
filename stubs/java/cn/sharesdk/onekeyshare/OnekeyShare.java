// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk), which no registry serves.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * Collects what to share; show hands it to MobSDK, which records it.
 */
public class OnekeyShare {
    private final HashMap<String, Object> mParams = new HashMap<>();

    public void disableSSOWhenAuthorize() {
        mParams.put("disableSSO", true);
    }

    public void setPlatform(String platform) {
        mParams.put("platform", platform);
    }

    public void setText(String text) {
        mParams.put("text", text);
    }

    public void setTitle(String title) {
        mParams.put("title", title);
    }

    public void setUrl(String url) {
        mParams.put("url", url);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.put("titleUrl", titleUrl);
    }

    public void setImageUrl(String imageUrl) {
        mParams.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        mParams.put("imagePath", imagePath);
    }

    public void setComment(String comment) {
        mParams.put("comment", comment);
    }

    public void setSite(String site) {
        mParams.put("site", site);
    }

    public void show(Context context) {
        MobSDK.share(new HashMap<>(mParams));
    }
}
