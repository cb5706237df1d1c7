package app.ui.listener;

import com.edu.xpl.ui.activity.VideoSelectActivity;

import d.l.b.d_2;

import k.a.b.c_2;
import k.a.c.b.a_2;
import k.a.c.b.e_2;

public class VideoSelectLaunchInvoker extends a_2 {
    public VideoSelectLaunchInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) {
        Object[] state = this.a;
        // state must hold four entries in this order; a wrong type fails the casts with
        // ClassCastException.
        VideoSelectActivity.launchForResult((d_2) state[0], e_2.l(state[1]), (VideoSelectActivity.OnVideoSelectListener) state[2], (c_2) state[3]);
        return null;
    }
}
