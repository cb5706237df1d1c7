// Stand-in for com.hjq.base.action.ResourcesAction (AndroidProject), written from its callers.
package com.hjq.base.action;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Resources through getContext(): L = getResources, P = getString, C = getColor.
 */
public interface ResourcesAction {

    Context getContext();

    default Resources L() {
        return getContext().getResources();
    }

    default String P(@StringRes int id) {
        return getContext().getString(id);
    }

    default int C(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}
