package app.ui.listener;

import com.edu.xpl.ui.activity.AudioSelectActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AudioSelectLaunchInvoker extends AroundClosure {
    public AudioSelectLaunchInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds three entries in this order; unlike the video invokers, none is converted
        // through Conversions.
        AudioSelectActivity.launchForResult((BaseActivity) state[0], (AudioSelectActivity.OnAudioSelectListener) state[1], (JoinPoint) state[2]);
        return null;
    }
}
