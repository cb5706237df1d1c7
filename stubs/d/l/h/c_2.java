// Stand-in for com.hjq.umeng.Platform (AndroidProject umeng wrapper, obfuscated d.l.h.c), written from its callers.
package d.l.h;

/**
 * A platform that a share goes to.
 */
public enum c_2 {
    WECHAT,
    CIRCLE,
    QQ,
    QZONE
}
