package app.ui.listener;

import android.content.Context;

import com.edu.xpl.ui.activity.BrowserActivity;

import k.a.b.c_2;
import k.a.c.b.a_2;

public class BrowserUrlInvoker extends a_2 {
    public BrowserUrlInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) throws NoSuchMethodException {
        Object[] state = this.a;
        // state holds three entries: a Context, the URL String and a c_2, in that order.
        BrowserActivity.startWithUrl((Context) state[0], (String) state[1], (c_2) state[2]);
        return null;
    }
}
