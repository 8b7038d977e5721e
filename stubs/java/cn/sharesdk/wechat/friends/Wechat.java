// Stand-in for ShareSDK's Wechat platform (cn.sharesdk), which no registry serves.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * WeChat friends; its client app is com.tencent.mm.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super("com.tencent.mm");
    }
}
