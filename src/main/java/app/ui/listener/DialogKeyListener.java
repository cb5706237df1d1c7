package app.ui.listener;

import android.view.KeyEvent;

import com.edu.xpl.ui.activity.DialogActivity;

import d.l.b.f_2;

public final class DialogKeyListener implements f_2.l_2 {
    public final DialogActivity activity;

    public DialogKeyListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override // d.l.b.f_2.l_2
    public final boolean a(f_2 dialogFragment, KeyEvent keyEvent) {
        this.activity.onDialogKey(dialogFragment, keyEvent);
        // Always returns false, whatever onDialogKey does with the key event.
        return false;
    }
}
