// Stand-in for com.hjq.base.action.AnimAction (AndroidProject), written from its callers.
package com.hjq.base.action;

/**
 * Window animation styles for dialogs and popups. I = the centred (scale) animation, M = the
 * bottom (slide up) animation; the framework's own styles stand in for the library's.
 */
public interface AnimAction {

    int I = android.R.style.Animation_Dialog;

    int M = android.R.style.Animation_InputMethod;
}
