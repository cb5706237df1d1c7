// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter (BaseRecyclerViewAdapterHelper 2.9, obfuscated d.g.a.c.a.c), written from its callers.
package d.g.a.c.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one row layout: each row is inflated from the layout given to the
 * constructor, filled by the subclass in m0, and reports taps to the listener set with h2.
 */
public abstract class c_2<T, K extends e_2> extends RecyclerView.Adapter<K> {

    private final int layoutResId;
    private List<T> data;
    private k_2 onItemClickListener;

    /** mContext: the context of the list, set when the first row is made. */
    protected Context W;

    public c_2(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** The list is kept, not copied: changes the caller makes to it show after a notify. */
    public c_2(@LayoutRes int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    /** convert: fills the row of one item. */
    protected abstract void m0(K holder, T item);

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        W = parent.getContext();
        View view = LayoutInflater.from(W).inflate(layoutResId, parent, false);
        K holder = (K) new e_2(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.M0(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        m0(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** getData */
    public List<T> z0() {
        return data;
    }

    /** setNewData: shows this list instead; null shows none. */
    public void d2(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return z0();
    }

    public void setNewData(List<T> data) {
        d2(data);
    }

    /** Takes List<? extends T> so that a subclass's setData(List<?>) stays an override. */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends T> data) {
        d2((List<T>) data);
    }

    /** addData: adds the item at the end. */
    public void V(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addItem(T item) {
        V(item);
    }

    /** remove: takes the item at the position out of the list. */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /** getItem: the item at the position, or null outside the list. */
    public T N0(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** getViewByPosition: the view with this id in the row shown at the position, or null. */
    public View c1(RecyclerView recyclerView, int position, @IdRes int viewId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof e_2 ? ((e_2) holder).b0(viewId) : null;
    }

    /** setOnItemClickListener */
    public void h2(k_2 listener) {
        onItemClickListener = listener;
    }

    /** OnItemClickListener: a tap on a row. */
    public interface k_2 {
        void M0(c_2 adapter, View view, int position);
    }
}
