// Stand-in for com.umeng.socialize.media.UMImage (Umeng share), written from its callers: a share stand-in.
package com.umeng.socialize.media;

import android.content.Context;

import androidx.annotation.DrawableRes;

/**
 * An image to share, given as a drawable resource.
 */
public class UMImage {

    private final Context context;
    private final int imageRes;

    public UMImage(Context context, @DrawableRes int imageRes) {
        this.context = context;
        this.imageRes = imageRes;
    }
}
