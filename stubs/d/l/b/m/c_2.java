// Stand-in for com.hjq.base.action.AnimAction (AndroidProject), written from its callers.
package d.l.b.m;

/**
 * Window animation styles for dialogs and popups. I = the centred (scale) animation, M = the
 * bottom (slide up) animation; the framework's own styles stand in for the library's.
 */
public interface c_2 {

    int I = android.R.style.Animation_Dialog;

    int M = android.R.style.Animation_InputMethod;
}
