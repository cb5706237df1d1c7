// Stand-in for com.hjq.base.action.AnimAction (AndroidProject), written from its callers.
package com.hjq.base.action;

/**
 * Window animation styles for dialogs and popups. ANIM_SCALE is the centred (scale) animation, ANIM_BOTTOM
 * the bottom (slide up) animation; the framework's own styles stand in for the library's.
 */
public interface AnimAction {

    int ANIM_SCALE = android.R.style.Animation_Dialog;

    int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
}
