package app.ui.listener;

import com.edu.xpl.ui.activity.AudioSelectActivity;

import d.l.b.d_2;

import k.a.b.c_2;
import k.a.c.b.a_2;

public class AudioSelectCheckedInvoker extends a_2 {
    public AudioSelectCheckedInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) throws NoSuchMethodException {
        Object[] state = this.a;
        // Same three-entry state layout as AudioSelectLaunchInvoker, but it goes through
        // startPermissionChecked instead.
        AudioSelectActivity.startPermissionChecked((d_2) state[0], (AudioSelectActivity.OnAudioSelectListener) state[1], (c_2) state[2]);
        return null;
    }
}
