package app.ui.listener;

import android.content.Context;
import android.os.Bundle;

import com.edu.xpl.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserExtrasInvoker extends AroundClosure {
    public BrowserExtrasInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws NoSuchMethodException {
        Object[] state = this.state;
        // state holds four entries in this order: Context, String, Bundle and JoinPoint; casts fail
        // otherwise.
        BrowserActivity.startWithExtras((Context) state[0], (String) state[1], (Bundle) state[2], (JoinPoint) state[3]);
        return null;
    }
}
