/*
 * AspectJ around closure that ignores its args, unpacks four captured state entries into
 * VideoSelectActivity.startPermissionChecked and always returns null.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.VideoSelectActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoSelectCheckedInvoker extends AroundClosure {
    public VideoSelectCheckedInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws NoSuchMethodException {
        Object[] state = this.state;
        // state[1] is unboxed to an int through Conversions.intValue, and the entries must follow
        // the order of the casts.
        VideoSelectActivity.startPermissionChecked((BaseActivity) state[0], Conversions.intValue(state[1]), (VideoSelectActivity.OnVideoSelectListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
