// Stand-in for ShareSDK's QZone platform (cn.sharesdk), which no registry serves.
package cn.sharesdk.tencent.qzone;

/**
 * QQ Zone; only its name is used.
 */
public class QZone {
    public static final String NAME = "QZone";
}
