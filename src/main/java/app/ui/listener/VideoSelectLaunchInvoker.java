package app.ui.listener;

import com.edu.xpl.ui.activity.VideoSelectActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * AspectJ around closure that ignores its args and calls VideoSelectActivity.launchForResult with
 * four captured entries, always returning null.
 */
public class VideoSelectLaunchInvoker extends AroundClosure {
    public VideoSelectLaunchInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The second entry becomes an int through Conversions.intValue, and any other entry order
        // breaks the casts.
        VideoSelectActivity.launchForResult((BaseActivity) state[0], Conversions.intValue(state[1]), (VideoSelectActivity.OnVideoSelectListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
