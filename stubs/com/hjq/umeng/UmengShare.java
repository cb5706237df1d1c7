// Stand-in for com.hjq.umeng.UmengShare (AndroidProject umeng wrapper), written from its callers.
package com.hjq.umeng;

/**
 * Holds the listener of a share's outcome.
 */
public final class UmengShare {

    private UmengShare() {
    }

    /** The outcome of a share on a platform. */
    public interface OnShareListener {

        /** The share succeeded. */
        void onSucceed(Platform platform);

        /** The share started. */
        default void onStart(Platform platform) {
        }

        /** The share failed. */
        void onError(Platform platform, Throwable throwable);

        /** The share was cancelled. */
        void onCancel(Platform platform);
    }
}
