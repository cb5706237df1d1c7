/*
 * Book-detail tabs in a horizontal row that handles its own clicks. Selection starts at 0 and
 * changes on click only if the optional listener agrees. setSelectedPosition changes it without
 * asking and rebinds only the two affected tabs.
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
 * 册详情标签（简介、测评）：一行文字标签，当前选中的加粗并显示下划线
 */
public final class TabAdapter3 extends BaseListAdapter<String>
        implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * An index into the tab titles. It is not checked against the item count.
     */
    private int selectedPosition = 0;

    @Nullable
    private OnTabSelectListener tabListener;

    public TabAdapter3(Context context) {
        super(context);
        // Registers this adapter as its own item click listener.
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
        // A second click on the current tab does not reach the listener.
        if (selectedPosition == position) {
            return;
        }
        // A null listener lets every click switch. A false return leaves the tabs untouched.
        if (tabListener == null || tabListener.onTabSelected(recyclerView, position)) {
            selectedPosition = position;
            // A click rebinds every tab, while setSelectedPosition below rebinds only two.
            notifyDataSetChanged();
        }
    }

    /** 设置选中的标签，不通知监听 */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        // The previous tab is refreshed before the index moves, so it loses its selected style.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    public void setOnTabListener(@Nullable OnTabSelectListener listener) {
        tabListener = listener;
    }

    public interface OnTabSelectListener {

        /**
         * @return          返回 true 代表允许切换
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }

    public final class ViewHolder extends BaseViewHolder {

        private final TextView titleView;
        private final View lineView;

        private ViewHolder() {
            super(R.layout.item_book_tab);
            titleView = findViewById(R.id.tv_tab_design_title);
            lineView = findViewById(R.id.v_tab_design_line);
        }

        @Override
        public void onBindView(int position) {
            // The selected tab is bold, marked selected and underlined. Other tabs hide the
            // underline but keep its space.
            boolean selected = selectedPosition == position;
            titleView.setText(getItem(position));
            titleView.setSelected(selected);
            titleView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            lineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
