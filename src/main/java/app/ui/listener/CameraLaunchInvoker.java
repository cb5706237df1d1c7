package app.ui.listener;

import com.edu.xpl.ui.activity.CameraActivity;

import d.l.b.d_2;

import k.a.b.c_2;
import k.a.c.b.a_2;
import k.a.c.b.e_2;

public class CameraLaunchInvoker extends a_2 {
    public CameraLaunchInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) {
        Object[] state = this.a;
        // Four-entry state; the second entry is converted through e_2.b, not e_2.l as in the video
        // invokers.
        CameraActivity.launchForResult((d_2) state[0], e_2.b(state[1]), (CameraActivity.OnCameraListener) state[2], (c_2) state[3]);
        return null;
    }
}
