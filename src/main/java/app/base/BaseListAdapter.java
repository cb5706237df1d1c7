/*
 * RecyclerView adapter base that holds the items in its own list and reports each change to
 * RecyclerView: setData replaces the list with a copy and redraws everything, addItem and addData
 * append, and setItem and deleteItem change one position. A null list counts as 0 items.
 */
package app.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import core.base.BaseRecyclerAdapter;
import com.hjq.base.BaseAdapter;

/**
 * 数据列表适配器：持有条目列表
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet;

    public BaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setData(@Nullable List<T> data) {
        // Copied, so later changes to the caller's list are not seen; null leaves the adapter
        // empty.
        mDataSet = data == null ? null : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void setItems(@Nullable List<T> data) {
        setData(data);
    }

    @Nullable
    public List<T> getData() {
        // Returns the held list itself; changing it directly skips the notify calls the methods
        // below make.
        return mDataSet;
    }

    public List<T> getItems() {
        return getData();
    }

    /**
     * Needs data to be set and 0 <= position < getCount().
     */
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public void addItem(T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.add(item);
        // Notifies the new last index, e.g. with 3 items before, position 3.
        notifyItemInserted(mDataSet.size() - 1);
    }

    public void add(T item) {
        addItem(item);
    }

    public void addData(List<T> data) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        // data must not be null.
        mDataSet.addAll(data);
        notifyDataSetChanged();
    }

    public void setItem(int position, T item) {
        mDataSet.set(position, item);
        notifyItemChanged(position);
    }

    public void deleteItem(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }

    public void clearData() {
        // With nothing to clear, no redraw is requested.
        if (mDataSet == null || mDataSet.isEmpty()) {
            return;
        }
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    /** 不绑定数据的条目（固定布局） */
    public final class DefaultViewHolder extends BaseViewHolder {

        public DefaultViewHolder(@LayoutRes int id) {
            super(id);
        }

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
