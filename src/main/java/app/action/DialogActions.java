/*
 * Toasts through Toaster and hands item selection and title to DialogHelper, whose shown bodies
 * are empty, so by default both do nothing.
 */
package app.action;

import com.hjq.toast.Toaster;

/**
 * 对话框意图：吐司、条目选择、标题（bodies in DialogHelper）
 */
public interface DialogActions {

    default void showToast(String text) {
        Toaster.show(text);
    }

    default void onItemSelected(int position) {
        DialogHelper.selectItem(this, position);
    }

    default void setTitle(CharSequence title) {
        DialogHelper.setTitle(this, title);
    }
}
