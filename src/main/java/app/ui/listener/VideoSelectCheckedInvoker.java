package app.ui.listener;

import com.edu.xpl.ui.activity.VideoSelectActivity;

import d.l.b.d_2;

import k.a.b.c_2;
import k.a.c.b.a_2;
import k.a.c.b.e_2;

public class VideoSelectCheckedInvoker extends a_2 {
    public VideoSelectCheckedInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) throws NoSuchMethodException {
        Object[] state = this.a;
        // Same four-entry state layout as VideoSelectLaunchInvoker, but it goes through
        // startPermissionChecked instead.
        VideoSelectActivity.startPermissionChecked((d_2) state[0], e_2.l(state[1]), (VideoSelectActivity.OnVideoSelectListener) state[2], (c_2) state[3]);
        return null;
    }
}
