/*
 * AspectJ around closure whose run ignores its args, unpacks the captured state and calls
 * AudioSelectActivity.startPermissionChecked, always returning null.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.AudioSelectActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AudioSelectCheckedInvoker extends AroundClosure {
    public AudioSelectCheckedInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws NoSuchMethodException {
        Object[] state = this.state;
        // state must hold a BaseActivity, the listener and the JoinPoint in that order, or the
        // casts fail.
        AudioSelectActivity.startPermissionChecked((BaseActivity) state[0], (AudioSelectActivity.OnAudioSelectListener) state[1], (JoinPoint) state[2]);
        return null;
    }
}
