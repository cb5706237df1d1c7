package app.ui.listener;

import android.content.Context;
import android.os.Bundle;

import com.edu.xpl.ui.activity.BrowserActivity;

import k.a.b.c_2;
import k.a.c.b.a_2;

public class BrowserExtrasInvoker extends a_2 {
    public BrowserExtrasInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object g(Object[] args) throws NoSuchMethodException {
        Object[] state = this.a;
        // state holds four entries in this order: Context, String, Bundle and c_2; casts fail
        // otherwise.
        BrowserActivity.startWithExtras((Context) state[0], (String) state[1], (Bundle) state[2], (c_2) state[3]);
        return null;
    }
}
