/*
 * Builder for a bottom-anchored dialog that uses the login layout with the bottom animation style.
 * It only sets the layout, animation and gravity, and binds no views or clicks.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import com.edu.xpl.R;

import com.hjq.base.action.AnimAction;
import com.hjq.base.BaseDialog;

/**
 * 登录
 */
public final class LoginDialogs {

    public static final class LoginDialogBuilder
            extends BaseDialog.Builder<LoginDialogBuilder> {

        public LoginDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.login_dialog);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
        }
    }
}
