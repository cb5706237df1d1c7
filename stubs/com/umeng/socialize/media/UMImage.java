// Stand-in for com.umeng.socialize.media.UMImage (Umeng share), written from its callers: a share stand-in.
package com.umeng.socialize.media;

import android.content.Context;

import androidx.annotation.DrawableRes;

/**
 * An image to share, given as a drawable resource; nothing reads it, so it is not kept.
 */
public class UMImage {

    public UMImage(Context context, @DrawableRes int imageRes) {
    }
}
