package app.ui.listener;

import com.edu.xpl.ui.activity.CameraActivity;

import d.l.b.d_2;

import k.a.b.c_2;
import k.a.c.b.a_2;
import k.a.c.b.e_2;

public class CameraCheckedInvoker extends a_2 {
    public CameraCheckedInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) throws NoSuchMethodException {
        Object[] state = this.a;
        // Same four-entry state layout as CameraLaunchInvoker, but it goes through
        // startPermissionChecked instead.
        CameraActivity.startPermissionChecked((d_2) state[0], e_2.b(state[1]), (CameraActivity.OnCameraListener) state[2], (c_2) state[3]);
        return null;
    }
}
