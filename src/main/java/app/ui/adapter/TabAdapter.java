/*
 * Runs a tab bar in a RecyclerView where each tab is a title string and one index is selected.
 * Every row is built by one of two holders, chosen by the viewType passed to the constructor.
 * onItemClick moves the selection unless a TabSwitchListener vetoes it, while setSelectedIndex
 * changes it directly and refreshes only the old and new rows. When scrollable is true the layout
 * is a grid with one column per tab. A DataObserver rebuilds that grid after inserts, removals and
 * full changes, so the tabs keep sharing the width, and it also shifts or reassigns the selection
 * when tabs are removed.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.hjq.shape.view.ShapeTextView;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;
import util.prefs.SpUtils;

public final class TabAdapter extends BaseListAdapter<String>
        implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * getItemViewType returns the same one of these for every row, so all tabs in one adapter
     * share a style.
     */
    public static final int TYPE_DESIGN = 1;
    public static final int TYPE_SLIDING = 2;

    @Nullable
    private TabSwitchListener tabSwitchListener;

    /**
     * 当前选择的位置
     */
    private int selectedIndex = 0;

    /**
     * ViewType 支持多类型条目
     */
    private final int viewType;

    /**
     * 为true时用网格把整个Tab均分并让条目铺满宽度，为false时水平排列
     */
    private final boolean scrollable;

    public TabAdapter(Context context) {
        // By default tabs use the design style and the equal-width grid.
        this(context, TYPE_DESIGN, true);
    }

    public TabAdapter(Context context, int viewType, boolean scrollable) {
        super(context);
        this.viewType = viewType;
        this.scrollable = scrollable;
        setOnItemClickListener(this);
        // Registered here so that every later data change can rebuild the grid and correct the
        // selection.
        registerAdapterDataObserver(new DataObserver());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        if (scrollable) {
            // 垂直 GridLayoutManager，列数等于条目数
            int columnCount = getCount();
            // An empty tab list still gets one column, because GridLayoutManager rejects a span
            // count below one.
            if (columnCount < 1) {
                columnCount = 1;
            }
            return new GridLayoutManager(context, columnCount, GridLayoutManager.VERTICAL, false);
        } else {
            //  水平 LinearLayoutManager
            return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        }
    }

    public final class DataObserver extends RecyclerView.AdapterDataObserver {

        /**
         * Installing a fresh layout manager is how the column count keeps up with the tab count.
         * This is skipped for the horizontal layout, which needs no rebuild, and when
         * getRecyclerView returns null.
         */
        private void updateLayoutManager() {
            if (!scrollable) {
                return;
            }
            RecyclerView recyclerView = TabAdapter.this.getRecyclerView();
            if (recyclerView == null) {
                return;
            }
            recyclerView.setLayoutManager(createLayoutManager(getContext()));
        }

        @Override
        public void onChanged() {
            updateLayoutManager();
        }

        /**
         * Changes and moves keep the tab count, so the column count and the selection stay valid
         * and nothing is done.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {}

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateLayoutManager();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateLayoutManager();
            // Example with tabs 0 to 4 and tab 3 selected: removing one tab at 1 moves the
            // selection to 2, and removing tab 3 itself selects 2. Removing all five gives
            // min(max(-1, 0), -1) = -1, so nothing is selected.
            int selectedIndex = getSelectedIndex();
            if (selectedIndex >= positionStart + itemCount) {
                // 选中的条目在删除的条目之后，跟着前移
                setSelectedIndex(selectedIndex - itemCount);
            } else if (selectedIndex >= positionStart) {
                // 选中的条目被删除，改选它前面的一项；前面没有就选第一项，列表空了就不选
                setSelectedIndex(Math.min(Math.max(positionStart - 1, 0), getCount() - 1));
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns the constructor's viewType, so an unsupported value fails
        // on the first row created.
        switch (viewType) {
            case TYPE_DESIGN:
                return new DesignTabViewHolder();
            case TYPE_SLIDING:
                return new SlidingTabViewHolder();
            default:
                throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public final class DesignTabViewHolder extends BaseViewHolder {

        private int[] colors = {R.color.white, R.color.white, R.color.black, R.color.black};
        private String skinType;

        private final ShapeTextView titleView;
        private final ImageView lineView;

        private DesignTabViewHolder() {
            super(R.layout.tab_item_home_jf);
            titleView = findViewById(R.id.tv_tab_design_title);
            lineView = findViewById(R.id.v_tab_design_line);
            // In grid mode the row is stretched to fill its cell so that the tabs split the width
            // evenly.
            if (scrollable) {
                View itemView = getItemView();
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(params);
            }
        }

        @Override
        public void onBindView(int position) {
            skinType = SpUtils.getString("LOCAL_SKIN_TYPE");
            titleView.setText(getItem(position));
            // The selected title uses home_color_6 and the others use white.
            titleView.setTextColor(getResources().getColor(TabAdapter.this.selectedIndex == position
                                                        ? R.color.home_color_6 : R.color.white));
            // The indicator drawable depends only on which tab is selected: indexes 0, 1 and 2
            // each have their own image, and higher indexes keep the image the row already had.
            if (TabAdapter.this.selectedIndex == 0) {
                lineView.setImageResource(R.drawable.zqh);
            } else if (TabAdapter.this.selectedIndex == 1) {
                lineView.setImageResource(R.drawable.qh2);
            } else if (TabAdapter.this.selectedIndex == 2) {
                lineView.setImageResource(R.drawable.yuanjiao);
            }
            titleView.setSelected(selectedIndex == position);
            titleView.setTypeface(null, selectedIndex == position ? Typeface.BOLD : Typeface.NORMAL);
            // INVISIBLE rather than GONE keeps the indicator's space, so rows do not shift when
            // the selection moves.
            lineView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 滑动TAB
     */
    public final class SlidingTabViewHolder extends BaseViewHolder implements ValueAnimator.AnimatorUpdateListener {

        private int[] colors = {R.color.white, R.color.white, R.color.black, R.color.black};

        /**
         * 滑动字体大小不一致 增加动画效果
         */
        private final ShapeTextView titleView;
        private final View lineView;
        /**
         * Pixel sizes for the normal and selected title, read from dimension resources and cut
         * down to int.
         */
        private final int normalSize, selectedSize;

        /** The size animation last started, stopped when the row is bound again. */
        private ValueAnimator sizeAnimator;
        private String skinType;

        private SlidingTabViewHolder() {
            super(R.layout.tab_item_sliding);
            titleView = findViewById(R.id.tv_tab_sliding_title);
            lineView = findViewById(R.id.v_tab_sliding_line);
            normalSize = (int) getResources().getDimension(R.dimen.sp_14);
            selectedSize = (int) getResources().getDimension(R.dimen.sp_15);
            // Every new row starts at the normal size so that onBindView can tell whether an
            // animation is needed.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);

            // Same stretching as the design holder, so grid cells share the width evenly.
            if (scrollable) {
                View itemView = getItemView();
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(params);
            }
        }

        @Override
        public void onBindView(int position) {
            skinType = SpUtils.getString("LOCAL_SKIN_TYPE");
            titleView.setText(getItem(position));
            // The title colour follows the stored skin index, not the selection.
            titleView.setTextColor(getResources().getColor(colors[Integer.parseInt(skinType)]));
            titleView.setSelected(selectedIndex == position);
            lineView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
            // An animation still running from the row's earlier binding would overwrite the size.
            if (sizeAnimator != null) {
                // Cancelling stops the earlier animation from writing sizes that would overwrite
                // this bind.
                sizeAnimator.cancel();
            }
            // The current size decides whether to animate. A row already at its target size is
            // left alone, so rebinding the same state does not replay the animation. A row stopped
            // halfway by a cancel animates again from the full starting size.
            int textSize = (int) titleView.getTextSize();
            if (selectedIndex == position) {
                if (textSize != selectedSize) {
                    animateTextSize(normalSize, selectedSize);
                }
            } else {
                if (textSize != normalSize) {
                    animateTextSize(selectedSize, normalSize);
                }
            }
        }

        /**
         * 播放动画
         *
         * @param fromSize          起始大小
         * @param toSize            目标大小
         */
        private void animateTextSize(int fromSize, int toSize) {
            // Animates whole pixel sizes over 100 ms, and each frame reaches onAnimationUpdate.
            // The animator is kept so the next bind can cancel it.
            ValueAnimator animator = ValueAnimator.ofInt(fromSize, toSize);
            animator.addUpdateListener(this);
            animator.setDuration(100);
            animator.start();
            sizeAnimator = animator;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Sets the size in raw pixels to match normalSize and selectedSize, which are pixel
            // values.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) animation.getAnimatedValue());
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 条目点击
     * @param recyclerView       RecyclerView对象
     * @param itemView           被点击的条目对象
     * @param position           被点击的条目位置
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A click on the selected tab does nothing and never reaches the listener.
        if (selectedIndex == position) {
            return;
        }

        if (tabSwitchListener == null) {
            selectedIndex = position;
            notifyDataSetChanged();
            return;
        }

        // The listener is asked first; returning false leaves the selection and all rows
        // unchanged.
        if (tabSwitchListener.onTabSwitch(recyclerView, position)) {
            selectedIndex = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With no item animator, RecyclerView does not run its change animation on rows refreshed
        // after a selection change, so the text-size animation is the only visible effect.
        recyclerView.setItemAnimator(null);
    }

    public interface TabSwitchListener {

        /**
         * 选项改变
         *
         * @param recyclerView      标签列表
         * @param position          新的条目位置
         * @return                  返回true代表允许切换
         */
        boolean onTabSwitch(RecyclerView recyclerView, int position);
    }

    /**
     * 设置标签切换监听
     *
     * @param listener          监听标签改变接口对象
     */
    public void setTabSwitchListener(@Nullable TabSwitchListener listener) {
        tabSwitchListener = listener;
    }

    /** 标签选择监听：onTabSelect 即 onTabSwitch */
    public interface OnTabSelectListener extends TabSwitchListener {

        /**
         * Callers can implement only onTabSelect: the default onTabSwitch forwards to it, so such
         * a listener works with setTabSwitchListener.
         */
        boolean onTabSelect(RecyclerView recyclerView, int position);

        @Override
        default boolean onTabSwitch(RecyclerView recyclerView, int position) {
            return onTabSelect(recyclerView, position);
        }
    }

    public void setOnTabSelectListener(@Nullable OnTabSelectListener listener) {
        setTabSwitchListener(listener);
    }

    public void addTab(String title) {
        addItem(title);
    }

    /**
     * Same as getSelectedIndex.
     */
    public int getSelectedPosition() {
        return getSelectedIndex();
    }

    /**
     * Same as setSelectedIndex, so only the two affected rows are refreshed and the listener is
     * not asked.
     */
    public void setSelectedPosition(int position) {
        setSelectedIndex(position);
    }

    /**
     * 设置当前选择的条目
     *
     * @param index             需要选定的条目位置
     */
    public void setSelectedIndex(int index) {
        // Setting the current index again does nothing. Otherwise the old position is notified
        // before the field changes and the new one after, so both rows are redrawn. Example:
        // moving from 0 to 2 refreshes rows 0 and 2 only.
        if (selectedIndex == index) {
            return;
        }
        notifyItemChanged(selectedIndex);
        selectedIndex = index;
        notifyItemChanged(selectedIndex);
    }

}
