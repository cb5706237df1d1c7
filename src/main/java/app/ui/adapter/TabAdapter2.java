/*
 * Renders a row of tabs in one of two styles and tracks which tab is selected. The constructor
 * fixes the style, and getItemViewType returns it for every row, so onCreateViewHolder always
 * builds the same holder class. The constructor also registers TabDataObserver, so data changes
 * rebuild the layout manager and shift the selection. Taps go through onItemClick, where an
 * optional OnTabSelectListener can refuse a change, while selectPosition changes the selection
 * from code. Both holders read selectedPosition in bind.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetGGYypeBean;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;

public final class TabAdapter2 extends BaseListAdapter<GetGGYypeBean.DtgglxData> implements BaseRecyclerAdapter.ItemClickListener {

    public static final int TYPE_DESIGN = 1;
    public static final int TYPE_SLIDING = 2;

    /**
     * When true, the tabs share the width in one grid row and each row view is stretched to fill
     * its cell. When false, the tabs sit in a horizontal linear list.
     */
    private final boolean scrollable;
    private final int viewType;
    /**
     * Starts at 0, so the first tab shows as selected before any tap.
     */
    private int selectedPosition = 0;
    @Nullable
    private OnTabSelectListener tabSelectListener;

    public TabAdapter2(Context context) {
        this(context, TYPE_DESIGN, true);
    }

    public TabAdapter2(Context context, int viewType, boolean scrollable) {
        super(context);
        this.viewType = viewType;
        this.scrollable = scrollable;
        setOnItemClickListener(this);
        // Registered here so that inserts and removals keep the layout manager and the selection
        // in step.
        registerAdapterDataObserver(new TabDataObserver());
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A tap on the tab that is already selected does nothing, and the listener is not asked.
        if (selectedPosition == position) {
            return;
        }
        if (tabSelectListener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
        } else {
            // Returning false leaves the selection and the rows as they were. A change redraws
            // every row; notifyDataSetChanged also reaches TabDataObserver.onChanged, which
            // rebuilds the layout manager when scrollable.
            if (tabSelectListener.onTabSelect(recyclerView, position)) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        if (scrollable) {
            // The span count equals the tab count so that all tabs fit in one row with equal
            // widths: 4 tabs give 4 spans, each a quarter of the width. With no tabs the count is
            // raised to 1, because GridLayoutManager rejects a span count below 1.
            int itemCount = getItemCount();
            if (itemCount < 1) {
                itemCount = 1;
            }
            return new GridLayoutManager(context, itemCount, RecyclerView.VERTICAL, false);
        } else {
            return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With item animations off, a selection change redraws rows in place, and the text-size
        // animation in SlidingViewHolder is the only motion.
        recyclerView.setItemAnimator(null);
    }
    /**
     * 获取当前的 Item 位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type from the constructor other than TYPE_DESIGN or TYPE_SLIDING fails here on
        // the first row.
        switch (viewType) {
            case TYPE_DESIGN: {
                return new DesignViewHolder();
            }
            case TYPE_SLIDING: {
                return new SlidingViewHolder();
            }
            default: {
                throw new IllegalArgumentException("are you ok?");
            }
        }
    }

    /**
     * 设置 Tab 切换监听
     */
    public void setTabSelectListener(@Nullable OnTabSelectListener listener) {
        tabSelectListener = listener;
    }

    /**
     * 选中指定位置
     */
    public void selectPosition(int index) {
        if (selectedPosition == index) {
            return;
        }
        // Only the old and new rows are redrawn, and the listener is not consulted.
        notifyItemChanged(selectedPosition);
        selectedPosition = index;
        notifyItemChanged(selectedPosition);
    }

    /**
     * 选中位置改变监听器
     */
    public interface OnTabSelectListener {
        /**
         * 选中位置改变
         */
        boolean onTabSelect(RecyclerView recyclerView, int position);
    }

    /**
     * 适配器数据观察者
     */
    public final class TabDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            updateLayoutManager();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateLayoutManager();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateLayoutManager();
            final int selectedPosition = getSelectedPosition();
            // Take 6 tabs with tab 5 selected, and remove positions 2 and 3. Since 5 >= 4, the
            // selection moves to 3. If tab 2 was selected instead, it falls in the removed range,
            // and with getCount() returning 4 it becomes min(max(1, 0), 3) = 1. Removing every tab
            // gives min(0, -1) = -1.
            if (selectedPosition >= positionStart + itemCount) {
                // 选中的条目在删除的条目之后，跟着前移
                selectPosition(selectedPosition - itemCount);
            } else if (selectedPosition >= positionStart) {
                // 选中的条目被删除，改选它前面的一项；前面没有就选第一项，列表空了就不选
                selectPosition(Math.min(Math.max(positionStart - 1, 0), getCount() - 1));
            }
        }

        /**
         * Changes, payload updates and moves are ignored. They leave the tab count unchanged, so
         * the span count stays right, and the selection is not moved.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }

        private void updateLayoutManager() {
            if (!scrollable) {
                return;
            }
            final RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) {
                return;
            }
            recyclerView.setLayoutManager(createLayoutManager(getContext()));
        }
    }

    /**
     * 默认样式
     */
    public final class DesignViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final TextView titleText;
        private final View indicatorLine;

        private DesignViewHolder() {
            super(R.layout.tab_item_design_message);
            titleText = findViewById(R.id.tv_tab_design_title);
            indicatorLine = findViewById(R.id.v_tab_design_line);

            if (!scrollable) {
                return;
            }

            // Stretching each row to MATCH_PARENT makes each tab take its whole equal share of the
            // grid row.
            final View itemView = getItemView();
            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(int position) {
            titleText.setText(getItem(position).getName());
            // Selected state, bold weight and indicator all follow selectedPosition. Rows that are
            // not selected are set back to normal because views are reused. INVISIBLE keeps the
            // line's space, so titles do not shift.
            titleText.setSelected(selectedPosition == position);
            titleText.setTypeface(null, (selectedPosition == position) ? Typeface.BOLD : Typeface.NORMAL);
            indicatorLine.setVisibility((selectedPosition == position) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 滑动样式
     */
    public final class SlidingViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder implements ValueAnimator.AnimatorUpdateListener {

        private final TextView titleText;
        private final View indicatorLine;

        private final int normalTextSize;
        private final int selectedTextSize;

        /** The size animation last started, stopped when the row is bound again. */
        private ValueAnimator sizeAnimator;

        private SlidingViewHolder() {
            super(R.layout.tab_item_sliding);
            titleText = findViewById(R.id.tv_tab_sliding_title);
            indicatorLine = findViewById(R.id.v_tab_sliding_line);
            // Both sizes are converted to pixels and truncated to int so they can be compared with
            // getTextSize, which returns pixels.
            normalTextSize = ( int ) getResources().getDimension(R.dimen.sp_14);
            selectedTextSize = ( int ) getResources().getDimension(R.dimen.sp_15);

            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);

            if (!scrollable) {
                return;
            }
            final View itemView = getItemView();
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(int position) {
            titleText.setText(getItem(position).getName());
            titleText.setSelected(selectedPosition == position);
            indicatorLine.setVisibility((selectedPosition == position) ? View.VISIBLE : View.INVISIBLE);
            // An animation still running from the row's earlier binding would overwrite the size.
            if (sizeAnimator != null) {
                sizeAnimator.cancel();
            }
            // Skips the animation when the title already has its target size, so rebinding an
            // unchanged row changes nothing. getTextSize is truncated to int to match the stored
            // sizes.
            if (( int ) titleText.getTextSize() == (( selectedPosition ) == position ? selectedTextSize : normalTextSize)) {
                return;
            }
            // The animation starts from the opposite fixed size, not the current one. A row
            // becoming selected grows from normal to selected, and a row losing selection shrinks
            // from selected to normal.
            int fromValue, endValue;
            if (selectedPosition == position) {
                fromValue = normalTextSize;
                endValue = selectedTextSize;
            } else {
                fromValue = selectedTextSize;
                endValue = normalTextSize;
            }
            animateTextSize(fromValue, endValue);
        }

        private void animateTextSize(int fromValue, int endValue) {
            ValueAnimator animator = ValueAnimator.ofInt(fromValue, endValue);
            animator.addUpdateListener(this);
            // Runs for 100 ms; the animator is kept so the next bind can cancel it.
            animator.setDuration(100L);
            animator.start();
            sizeAnimator = animator;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame applies the animated int as a pixel size, the same unit the sizes were
            // stored in.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Integer) animation.getAnimatedValue());
        }
    }
}
