// Stand-in for com.hjq.base.action.ActivityAction (AndroidProject), written from its callers.
package com.hjq.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Context and activity start for whatever implements it.
 */
public interface ActivityAction {

    Context getContext();

    default void startActivity(Class<? extends Activity> clazz) {
        Context context = getContext();
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
