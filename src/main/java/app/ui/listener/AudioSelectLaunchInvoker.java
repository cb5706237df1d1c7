package app.ui.listener;

import com.edu.xpl.ui.activity.AudioSelectActivity;

import d.l.b.d_2;

import k.a.b.c_2;
import k.a.c.b.a_2;

public class AudioSelectLaunchInvoker extends a_2 {
    public AudioSelectLaunchInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) {
        Object[] state = this.a;
        // state holds three entries in this order; unlike the video invokers, none is converted
        // through e_2.
        AudioSelectActivity.launchForResult((d_2) state[0], (AudioSelectActivity.OnAudioSelectListener) state[1], (c_2) state[2]);
        return null;
    }
}
