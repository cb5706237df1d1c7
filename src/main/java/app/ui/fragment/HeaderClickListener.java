/*
 * Shows a fixed toast through the StatusFragment passed at construction each time the view it is
 * attached to is clicked.
 */
package app.ui.fragment;

import android.view.View;

import com.edu.xpl.ui.fragment.StatusFragment;

public final class HeaderClickListener implements View.OnClickListener {

    public final StatusFragment fragment;

    public HeaderClickListener(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.toast("点击了头部");
    }
}
