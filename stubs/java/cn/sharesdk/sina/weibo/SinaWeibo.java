// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk), which no registry serves.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Sina Weibo; its client app is com.sina.weibo.
 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super("com.sina.weibo");
    }
}
