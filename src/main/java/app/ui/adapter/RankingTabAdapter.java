/*
 * A horizontal row of text tabs that handles its own item clicks. Exactly one index is selected,
 * starting at 0. A click moves the selection only if the optional listener allows it.
 * setSelectedPosition moves it silently and rebinds just the old and new tabs. Binding styles a
 * tab by comparing its index with the selection.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;

/**
 * 排行榜标签：一行文字标签，当前选中的加粗并显示下划线
 */
public final class RankingTabAdapter extends BaseListAdapter<String>
        implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Only an index is stored, not a title, so adding or removing tabs does not update it.
     */
    private int selectedPosition = 0;

    @Nullable
    private OnTabClickListener tabListener;

    public RankingTabAdapter(Context context) {
        super(context);
        // The adapter listens to its own item clicks, so tab selection needs no outside wiring.
        setOnItemClickListener(this);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /** 点击已选中的标签不处理；监听返回 true 才切换 */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (selectedPosition == position) {
            return;
        }
        // With no listener, every click switches. When a listener returns false, the selection and
        // the display stay as they were.
        if (tabListener == null || tabListener.onTabClick(recyclerView, position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void addTab(String title) {
        addItem(title);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** 设置选中的标签，不通知监听 */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        // The old tab is notified before the index changes and the new one after, so both rebind
        // with the correct style.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    public void setSelectedTab(int position) {
        setSelectedPosition(position);
    }

    public void setOnTabClickListener(@Nullable OnTabClickListener listener) {
        tabListener = listener;
    }

    /**
     * OnTabSelectListener extends OnTabClickListener, so this sets the same single listener and
     * replaces any earlier one.
     */
    public void setOnTabListener(@Nullable OnTabSelectListener listener) {
        setOnTabClickListener(listener);
    }

    public interface OnTabClickListener {

        /**
         * @return          返回 true 代表允许切换
         */
        boolean onTabClick(RecyclerView recyclerView, int position);
    }

    public interface OnTabSelectListener extends OnTabClickListener {
    }

    public final class ViewHolder extends BaseViewHolder {

        private final TextView titleView;
        private final View lineView;

        private ViewHolder() {
            super(R.layout.item_ranking_tab);
            titleView = findViewById(R.id.tv_tab_design_title);
            lineView = findViewById(R.id.v_tab_design_line);
        }

        @Override
        public void onBindView(int position) {
            // Selection sets the view's selected state, a bold face and a visible line. An
            // unselected tab keeps its line's space as INVISIBLE, so the row widths don't shift.
            boolean selected = selectedPosition == position;
            titleView.setText(getItem(position));
            titleView.setSelected(selected);
            titleView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            lineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
