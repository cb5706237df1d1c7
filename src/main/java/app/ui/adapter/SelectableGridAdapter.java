/*
 * Shows navigation entries, each an icon with a title, in a grid with one column per entry. It
 * keeps one selected position, and bound views reflect it through their selected state. A click
 * moves the selection unless it lands on the current entry, and a SelectionListener, if set, can
 * veto the move by returning false. setSelectedPosition changes the selection directly without
 * asking the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;

/**
 * 可选择的网格适配器（带单选功能）
 */
public final class SelectableGridAdapter extends BaseListAdapter<SelectableGridAdapter.NavigationItem>
        implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Optional; without it, every click on another entry is accepted.
     */
    @Nullable
    private SelectionListener selectionListener;

    /**
     * 当前选择的位置
     */
    private int selectedPosition = 0;


    /**
     * 条目点击
     *
     * @param recyclerView  RecyclerView对象
     * @param itemView      被点击的条目对象
     * @param position      被点击的条目位置
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A click on the selected entry does nothing and never reaches the listener.
        if (selectedPosition == position) {
            return;
        }

        if (selectionListener == null) {
            selectedPosition = position;
            // Rebinds everything because both the old and the new entry change their look.
            notifyDataSetChanged();
            return;
        }

        // The listener is asked before anything changes, so returning false leaves the selection
        // and the views as they were.
        if (selectionListener.onSelect(position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public SelectableGridAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    /**
     * The column count is read once, when the layout manager is built, so the grid is sized for
     * the entries present at that moment.
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        //垂直 GridLayoutManager，列数等于条目数
        return new GridLayoutManager(context, getCount(), GridLayoutManager.VERTICAL, false);
    }

    public final class NavigationViewHolder extends BaseViewHolder {

        private final ImageView icon;
        private final TextView title;

        private NavigationViewHolder() {
            super(R.layout.home_navigation_item2);
            icon = findViewById(R.id.iv_home_navigation_icon);
            title = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            NavigationItem item = getItem(position);
            icon.setImageDrawable(item.getIcon());
            title.setText(item.getTitle());
            // Both views get the selected state, so any state-based styling on them follows the
            // selection.
            icon.setSelected(selectedPosition == position);
            title.setSelected(selectedPosition == position);


        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public NavigationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NavigationViewHolder();
    }

    public interface SelectionListener {

        /**
         * 选项改变
         *
         * @param position           新的条目位置
         * @return                   返回true代表允许切换选择
         */
        boolean onSelect(int position);
    }

    /**
     * An immutable pair of title and icon for one entry.
     */
    public static class NavigationItem {

        private final String title;
        private final Drawable icon;

        public NavigationItem(String title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 设置选择监听
     *
     * @param listener          监听选择改变接口对象
     */
    public void setSelectionListener(@Nullable SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * 设置当前选择的条目
     *
     * @param position          需要选定的条目位置
     */
    public void setSelectedPosition(int position) {
        // No bounds check and no listener call; the whole list is rebound.
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
