/*
 * Shows a row of string tabs and tracks one selected index, drawing every tab in one of two styles
 * fixed at construction. The adapter listens to its own item clicks. A click on a different tab
 * first asks the optional OnTabSelectListener, then stores the index and redraws all rows. In grid
 * mode the layout manager has one column per tab. An observer registered on the adapter rebuilds
 * that layout manager when the list is reset, grown or shrunk, and after removals it shifts or
 * re-picks the selection. Sliding-style tabs animate their text size between two dimension values
 * when their selection changes.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;

/**
 *    desc   : Tab 适配器
 */
public final class TabLayoutAdapter extends BaseListAdapter<String> implements BaseRecyclerAdapter.ItemClickListener {

    /** 普通样式 */
    public static final int TYPE_DESIGN = 1;
    /** 滑动样式 */
    public static final int TYPE_SLIDING = 2;

    /**
     * True gives a vertical grid with one column per tab and items that fill their cells; false
     * gives a horizontal scrolling list.
     */
    private final boolean gridMode;
    /**
     * Returned by getItemViewType for every row, so all tabs share one style; onCreateViewHolder
     * accepts only TYPE_DESIGN or TYPE_SLIDING.
     */
    private final int itemViewType;

    /**
     * Index of the highlighted tab, starting with the first. It becomes -1 when removals empty the
     * list.
     */
    private int selectedPosition = 0;

    @Nullable
    private OnTabSelectListener selectListener;

    /**
     * Lets the owner veto a tap: returning false leaves the selection unchanged. selectPosition
     * never consults it.
     */
    public interface OnTabSelectListener {

        /**
         * 是否可以选中 TabItem
         */
        boolean canSelect(RecyclerView recyclerView, int position);
    }

    public TabLayoutAdapter(Context context) {
        // Defaults to the design style in grid mode.
        this(context, TYPE_DESIGN, true);
    }

    public TabLayoutAdapter(Context context, int itemViewType, boolean gridMode) {
        super(context);
        this.itemViewType = itemViewType;
        this.gridMode = gridMode;
        // The adapter registers itself as the click listener and adds its own data observer here,
        // so every instance handles taps and list changes without outside wiring.
        setOnItemClickListener(this);
        registerAdapterDataObserver(new TabDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Removing the item animator drops RecyclerView's default change animation. Rebinding on a
        // selection change then swaps the highlight at once, and the sliding style's text-size
        // animation is the only motion.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        if (gridMode) {
            // Uses one column per tab so that tabs share the width; for example, 4 tabs give 4
            // columns. An empty list still gets 1 column, because GridLayoutManager rejects a span
            // count below 1.
            int columnCount = getCount();
            if (columnCount < 1) {
                columnCount = 1;
            }
            return new GridLayoutManager(context, columnCount, RecyclerView.VERTICAL, false);
        }
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DESIGN:
                return new DesignTitleViewHolder();
            case TYPE_SLIDING:
                return new SlidingTitleViewHolder();
            default:
                // Only reached if the constructor was given a type other than TYPE_DESIGN or
                // TYPE_SLIDING.
                throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View child, int position) {
        // A tap on the tab that is already selected does nothing, and the listener is not asked.
        if (selectedPosition == position) {
            return;
        }

        if (selectListener == null) {
            selectedPosition = position;
            // notifyDataSetChanged rebinds every row. Through TabDataObserver.onChanged, it also
            // rebuilds the layout manager when in grid mode.
            notifyDataSetChanged();
            return;
        }

        if (selectListener.canSelect(recyclerView, position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectListener(@Nullable OnTabSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Moves the highlight without asking selectListener and rebinds only the old and the new row.
     * The index is not range-checked.
     */
    public void selectPosition(int position) {
        if (selectedPosition == position) return;
        // The old row is notified before the field changes, so it is redrawn without the
        // highlight.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }
    /**
     * 普通样式
     */
    public final class DesignTitleViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final TextView designTitle;
        private final View designLine;
        private final ImageView designIcon;

        private DesignTitleViewHolder() {
            super(R.layout.tab_item_design_courselog);
            designTitle = findViewById(R.id.tv_tab_design_title);
            designLine = findViewById(R.id.v_tab_design_line);
            designIcon = findViewById(R.id.tab_img);

            if (gridMode) {
                // 是否铺满平分 TabItem 布局
                View itemView = getItemView();
                // The inflated item's existing layout params get a MATCH_PARENT width and are
                // written back, so the grid cell decides how wide the tab is.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onBindView(int position) {
            designTitle.setText(getItem(position));
            // The icon is picked by an exact match against five fixed titles; any other title
            // leaves the icon view as it already was.
            if (getItem(position).equals("课后作业")) {
                designIcon.setImageResource(R.drawable.i1);
            } else if (getItem(position).equals("随堂录音")) {
                designIcon.setImageResource(R.drawable.i2);
            } else if (getItem(position).equals("得分情况")) {
                designIcon.setImageResource(R.drawable.i3);
            } else if (getItem(position).equals("课堂表现")) {
                designIcon.setImageResource(R.drawable.i4);
            } else if (getItem(position).equals("课后测评")) {
                designIcon.setImageResource(R.drawable.i5);
            }
            // Selected state, bold type and a visible underline mark the current tab. The other
            // tabs get normal type and an underline that is INVISIBLE, which keeps its space, so
            // the row heights stay equal.
            designTitle.setSelected(selectedPosition == position);
            designTitle.setTypeface(null, selectedPosition == position ? Typeface.BOLD : Typeface.NORMAL);
            designLine.setVisibility(selectedPosition != position ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Registered on this adapter in its constructor, so it sees the adapter's own notifications.
     * Only a full reset, an insert or a removal rebuilds the grid. Item changes and moves are
     * ignored, so the notifyItemChanged calls from selectPosition do not rebuild the layout
     * manager.
     */
    public final class TabDataObserver extends RecyclerView.AdapterDataObserver {

        private TabDataObserver() {}

        @Override
        public void onChanged() {
            resetLayoutManager();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {}

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            resetLayoutManager();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // 重新设置 RecyclerView 的布局管理器
            resetLayoutManager();

            int selectedPosition = getSelectedPosition();
            // Example with 6 tabs, the selection at 4, and 2 items removed from position 1: since
            // 4 >= 3, the selection moves to 2, which is the same tab. If the selection had been
            // 2, it falls inside the removed range 1..2 and becomes max(0, 0) = 0, within the 4
            // tabs that remain.
            if (selectedPosition >= positionStart + itemCount) {
                // 选中的条目在删除的条目之后，跟着前移
                selectPosition(selectedPosition - itemCount);
            } else if (selectedPosition >= positionStart) {
                // 选中的条目被删除，改选它前面的一项；前面没有就选第一项，列表空了就不选
                selectPosition(Math.min(Math.max(positionStart - 1, 0), getCount() - 1));
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}

        /**
         * Grid mode needs a new layout manager because its column count is fixed from getCount()
         * when it is created. Horizontal mode keeps its manager. Nothing happens while
         * getRecyclerView returns null.
         */
        private void resetLayoutManager() {
            if (!gridMode) {
                return;
            }

            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) {
                return;
            }

            recyclerView.setLayoutManager(createLayoutManager(getContext()));
        }
    }

    /**
     * 滑动样式
     */
    public final class SlidingTitleViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder implements ValueAnimator.AnimatorUpdateListener {

        private final TextView titleText;
        private final View indicatorLine;

        private final int normalTextSize;
        private final int selectedTextSize;

        /** The size animation last started, stopped when the row is bound again. */
        private ValueAnimator sizeAnimator;

        private SlidingTitleViewHolder() {
            super(R.layout.tab_item_sliding);
            titleText = findViewById(R.id.tv_tab_sliding_title);
            indicatorLine = findViewById(R.id.v_tab_sliding_line);

            // Both sizes are read in pixels and truncated to int, so they can be compared exactly
            // with getTextSize() in onBindView.
            normalTextSize = (int) getResources().getDimension(R.dimen.sp_14);
            selectedTextSize = (int) getResources().getDimension(R.dimen.sp_15);
            // Every new holder starts at the normal size, so the first bind of the selected tab
            // animates up to the selected size.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);

            if (gridMode) {
                // 是否铺满平分 TabItem 布局
                View itemView = getItemView();
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onBindView(int position) {
            titleText.setText(getItem(position));
            titleText.setSelected(selectedPosition == position);
            indicatorLine.setVisibility(selectedPosition != position ? View.INVISIBLE : View.VISIBLE);

            // An animation still running from the row's earlier binding would overwrite the size.
            if (sizeAnimator != null) {
                sizeAnimator.cancel();
            }
            // Comparing with the current pixel size means a rebind that keeps a row's state starts
            // no animation. For example, at a scaled density of 3, 14sp and 15sp are 42 and 45 px,
            // so a row showing 42 px that becomes selected animates from 42 to 45 px.
            int textSize = (int) titleText.getTextSize();
            if (selectedPosition == position) {
                if (textSize != selectedTextSize) {
                    runTextAnimator(normalTextSize, selectedTextSize);
                }
            } else {
                if (textSize != normalTextSize) {
                    runTextAnimator(selectedTextSize, normalTextSize);
                }
            }
        }

        /**
         * Steps the size in whole pixels over 100 ms and hands each frame to onAnimationUpdate.
         * The animator is kept so the next bind can cancel it.
         */
        private void runTextAnimator(int start, int end) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.addUpdateListener(this);
            valueAnimator.setDuration(100);
            valueAnimator.start();
            sizeAnimator = valueAnimator;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Sizes are applied as raw pixels to match the values read in the constructor; passing
            // them as sp would scale them a second time.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Integer) animation.getAnimatedValue());
        }
    }
}
