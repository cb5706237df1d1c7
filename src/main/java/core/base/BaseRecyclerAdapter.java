/*
 * Sits between the library BaseAdapter and the app's adapters. The default layout manager is
 * routed through a factory method that subclasses can override. The holder base routes binding to
 * a bind hook that subclasses fill in.
 */
package core.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;

/**
 * RecyclerView 适配器基类：the library BaseAdapter, with a linear layout manager by default and the
 * click listener and holder types of its subclasses.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseAdapter<?>.ViewHolder> extends BaseAdapter<VH> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The library's hook forwards here, so a subclass changes the default by overriding
        // createLayoutManager alone.
        return createLayoutManager(context);
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /** 条目点击监听 */
    public interface ItemClickListener extends BaseAdapter.OnItemClickListener {
    }

    /** 条目点击监听 */
    public interface OnItemClickListener extends ItemClickListener {
    }

    /** 条目 ViewHolder：onBindView / bind 绑定数据 */
    public abstract class BaseViewHolder extends ViewHolder {

        public BaseViewHolder(@LayoutRes int id) {
            super(id);
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Library binding arrives here and is passed on to bind, whose default does nothing.
         */
        public void onBindView(int position) {
            bind(position);
        }

        public void bind(int position) {
        }

        public int getHolderPosition() {
            return getViewHolderPosition();
        }
    }
}
