package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import com.edu.xpl.R;

import d.l.b.m.c_2;

/**
 * 登录
 */
public final class LoginDialogs {

    public static final class LoginDialogBuilder
            extends d.l.b.f_2.b_2<LoginDialogBuilder> {

        /**
         * Uses the same login_dialog layout as LoginDialog, but adds no click handling of its own.
         */
        public LoginDialogBuilder(Context context) {
            super(context);
            H(R.layout.login_dialog);
            v(c_2.M);
            J(Gravity.BOTTOM);
        }
    }
}
