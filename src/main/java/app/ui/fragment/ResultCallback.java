/*
 * Passes permission grants on to a TeacherMeFragment's onPermissionResult with the granted list
 * and whether all were granted, and leaves denials to the interface's default handling.
 */
package app.ui.fragment;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class ResultCallback implements OnPermissionCallback {

    public final TeacherMeFragment target;

    public ResultCallback(TeacherMeFragment target) {
        this.target = target;
    }

    @Override
    public void onDenied(List permissions, boolean doNotAskAgain) {
        OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
    }

    @Override
    public final void onGranted(List permissions, boolean allGranted) {
        target.onPermissionResult(permissions, allGranted);
    }

}
