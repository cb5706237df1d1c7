/*
 * Dialog key listener that reports each key event to DialogActivity.onDialogKey and then returns
 * false, so the event is never marked as consumed.
 */
package app.ui.listener;

import android.view.KeyEvent;

import com.edu.xpl.ui.activity.DialogActivity;

import com.hjq.base.BaseDialog;

public final class DialogKeyListener implements BaseDialog.OnKeyListener {
    public final DialogActivity activity;

    public DialogKeyListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override // BaseDialog.OnKeyListener
    public final boolean onKey(BaseDialog dialogFragment, KeyEvent keyEvent) {
        this.activity.onDialogKey(dialogFragment, keyEvent);
        return false;
    }
}
