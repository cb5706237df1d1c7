// Stand-in for com.chad.library.adapter.base.BaseViewHolder (BaseRecyclerViewAdapterHelper 2.9, obfuscated d.g.a.c.a.e), written from its callers.
package d.g.a.c.a;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of c_2: finds the row's views by id (each once) and sets them in chains.
 */
public class e_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public e_2(@NonNull View view) {
        super(view);
    }

    /** getView: the view of the row with this id. */
    @SuppressWarnings("unchecked")
    public <V extends View> V b0(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /** setText */
    public e_2 F0(@IdRes int viewId, CharSequence value) {
        TextView view = b0(viewId);
        view.setText(value);
        return this;
    }

    /** setTextColor */
    public e_2 G0(@IdRes int viewId, int color) {
        TextView view = b0(viewId);
        view.setTextColor(color);
        return this;
    }

    /** setBackgroundRes */
    public e_2 o0(@IdRes int viewId, int backgroundRes) {
        b0(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** setGone: true shows the view, false takes it out of the layout. */
    public e_2 l0(@IdRes int viewId, boolean visible) {
        b0(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** setVisible: true shows the view, false hides it and keeps its place. */
    public e_2 J0(@IdRes int viewId, boolean visible) {
        b0(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
