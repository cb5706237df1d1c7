package app.ui.listener;

import android.content.Context;

import com.edu.xpl.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserUrlInvoker extends AroundClosure {
    public BrowserUrlInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws NoSuchMethodException {
        Object[] state = this.state;
        // state holds three entries: a Context, the URL String and a JoinPoint, in that order.
        BrowserActivity.startWithUrl((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
