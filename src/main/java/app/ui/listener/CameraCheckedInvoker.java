/*
 * AspectJ around closure that ignores its args, unpacks four captured state entries into
 * CameraActivity.startPermissionChecked and always returns null.
 */
package app.ui.listener;

import com.edu.xpl.ui.activity.CameraActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CameraCheckedInvoker extends AroundClosure {
    public CameraCheckedInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws NoSuchMethodException {
        Object[] state = this.state;
        // state[1] is a boxed value turned into a boolean through Conversions.booleanValue; the
        // order of entries must match the casts.
        CameraActivity.startPermissionChecked((BaseActivity) state[0], Conversions.booleanValue(state[1]), (CameraActivity.OnCameraListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
