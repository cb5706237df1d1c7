package app.ui.fragment;

import d.l.e.d_2;
import d.l.e.e_2;

import java.util.List;

/**
 * Forwards permission results to the fragment given at construction.
 */
public final class ResultCallback implements e_2 {

    public final TeacherMeFragment target;

    public ResultCallback(TeacherMeFragment target) {
        this.target = target;
    }

    @Override
    public void a(List permissions, boolean doNotAskAgain) {
        d_2.a(this, permissions, doNotAskAgain);
    }

    @Override
    public final void b(List permissions, boolean allGranted) {
        target.onPermissionResult(permissions, allGranted);
    }

}
