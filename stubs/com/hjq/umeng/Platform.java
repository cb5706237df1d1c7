// Stand-in for com.hjq.umeng.Platform (AndroidProject umeng wrapper), written from its callers.
package com.hjq.umeng;

/**
 * A platform that a share goes to.
 */
public enum Platform {
    WECHAT,
    CIRCLE,
    QQ,
    QZONE
}
