// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk), which no registry serves.
package cn.sharesdk.wechat.moments;

/**
 * WeChat Moments; only its name is used.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
