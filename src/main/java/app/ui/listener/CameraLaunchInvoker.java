package app.ui.listener;

import com.edu.xpl.ui.activity.CameraActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CameraLaunchInvoker extends AroundClosure {
    public CameraLaunchInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Four-entry state; the second entry is converted through Conversions.booleanValue, not Conversions.intValue as in the video
        // invokers.
        CameraActivity.launchForResult((BaseActivity) state[0], Conversions.booleanValue(state[1]), (CameraActivity.OnCameraListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
