// Stand-in for ShareSDK's QQ platform (cn.sharesdk), which no registry serves.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * QQ; its client app is com.tencent.mobileqq.
 */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super("com.tencent.mobileqq");
    }
}
