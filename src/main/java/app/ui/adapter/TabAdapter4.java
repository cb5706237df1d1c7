/*
 * Shows a row or grid of tabs, with one of two holder styles fixed at construction. One style
 * places an icon over the title; the other shows an underline and animates the text size. The
 * adapter registers itself as the item click listener, so taps reach onItemClick, which stores
 * selectedPosition and rebinds rows unless a TabSelectListener declines. In grid mode the column
 * count equals the item count, so a data observer rebuilds the layout manager after inserts,
 * removals and full changes, and also shifts or moves the selection on removal.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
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
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.hjq.shape.view.ShapeTextView;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;
import com.blankj.utilcode.util.SPStaticUtils;

public final class TabAdapter4 extends BaseListAdapter<getStuMainPageDataBean.DtitemlxDTO>
        implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * 带图标的 Tab 样式
     */
    public static final int TYPE_DESIGN = 1;

    /**
     * 使用我自定义的控件
     */
    public static final int TYPE_SLIDING = 2;

    /**
     * Every row uses this one type, returned by getItemViewType.
     */
    private final int viewType;
    /**
     * True gives a vertical grid with one column per item and rows stretched to the cell width;
     * false gives a horizontal list.
     */
    private final boolean gridMode;

    /**
     * 当前选中的位置
     */
    private int selectedPosition = -1;
    /**
     * With no listener, every tap selects.
     */
    @Nullable
    private TabSelectListener listener;

    public TabAdapter4(Context context) {
        // Defaults to the icon style laid out as a grid.
        this(context, TYPE_DESIGN, true);
    }

    public TabAdapter4(Context context, int viewType, boolean gridMode) {
        super(context);
        this.viewType = viewType;
        this.gridMode = gridMode;
        setOnItemClickListener(this);
        // The observer keeps the grid's column count in step with the data.
        registerAdapterDataObserver(new TabDataObserver());
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DESIGN:
                return new DesignTabHolder();
            case TYPE_SLIDING:
                return new SlidingTabHolder();
            default:
                // Reached only if the constructor was given a type other than the two constants.
                throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (listener == null) {
            selectedPosition = position;
            // A full rebind also triggers the observer's onChanged, so in grid mode the layout
            // manager is rebuilt too.
            notifyDataSetChanged();
            return;
        }

        // The listener can veto a tap; on false the selection and rows stay as they were.
        if (listener.onTabSelect(recyclerView, position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Selection changes are notified as item changes, so with no animator rows redraw without
        // the default change animation.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        if (gridMode) {
            // One column per item; GridLayoutManager needs at least one span, so an empty list
            // still gets 1, while 4 items give 4 columns in one row.
            int columnCount = getCount();
            if (columnCount < 1) {
                columnCount = 1;
            }
            return new GridLayoutManager(context, columnCount, RecyclerView.VERTICAL, false);
        }

        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    /**
     * 自定义可以点击 Tab 的控件
     */
    public final class DesignTabHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ShapeTextView titleView;

        /**
         * 各个选项卡 tab 的颜色
         */
        private String[] tabColors = new String[]{"#002821", "#002821", "#ffffff", "#ffffff"};
        /**
         * 各个选项卡 tab 的显示icon
         */
        private int[] tabIcons = new int[]{R.drawable.i2_erge, R.drawable.i1_yuedu, R.drawable.i3_donghua, R.drawable.i4_jiemu, R.drawable.shijie, R.drawable.tongbu};
        //当前皮肤名称
        private String skinType;

        private DesignTabHolder() {
            super(R.layout.item_tab_show22);
            titleView = findViewById(R.id.tv_tab_design_title);

            // Stretching the row lets it fill its grid cell instead of wrapping its content.
            if (gridMode) {
                View itemView = getItemView();
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }

        }

        @Override
        public void onBindView(int position) {

            // Reread from shared preferences on every bind.
            skinType = SPStaticUtils.getString("LOCAL_SKIN_TYPE");
            titleView.setText(getItem(position).getTitle());
            // The bound matches the six icons, so position 7, for example, gets the fixed fallback
            // icon; this style shows no selection state.
            if (position < 6) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0,tabIcons[position], 0, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.i1_yuedu , 0, 0);
            }
        }

    }

    /**
     * 自定义可以滑动的 Tab 控件
     */
    public final class SlidingTabHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder implements ValueAnimator.AnimatorUpdateListener {

        private final TextView titleText;
        private final View lineView;

        /**
         * Pixel sizes read from dimension resources and truncated to int, so they compare exactly
         * with the truncated current size below.
         */
        private final int normalTextSize;
        private final int selectedTextSize;

        /** The size animation last started, stopped when the row is bound again. */
        private ValueAnimator sizeAnimator;

        private SlidingTabHolder() {
            super(R.layout.tab_item_sliding);
            titleText = findViewById(R.id.tv_tab_sliding_title);
            lineView = findViewById(R.id.v_tab_sliding_line);

            normalTextSize = (int) getResources().getDimension(R.dimen.sp_14);
            selectedTextSize = (int) getResources().getDimension(R.dimen.sp_15);
            // Rows start at the normal size and only grow when bound as the selected row.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);

            if (gridMode) {
                View itemView = getItemView();
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onBindView(int position) {
            titleText.setText(getItem(position).getTitle());

            // 设置 Text 是否选中（需要设置 TextView.setSelected(boolean) 才能起作用）
            titleText.setSelected(selectedPosition == position);
            // 如果这个 Tab 是选中的就显示 View 否则隐藏
            lineView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

            // An animation still running from the row's earlier binding would overwrite the size.
            if (sizeAnimator != null) {
                sizeAnimator.cancel();
            }
            if (selectedPosition == position) {
                // Animates only when the current size differs, so a newly selected row grows from
                // normal to selected while an already enlarged row is left alone.
                int textSize = (int) titleText.getTextSize();
                if (textSize != selectedTextSize) {
                    animateTextSize(normalTextSize, selectedTextSize);
                }
            } else {
                int textSize = (int) titleText.getTextSize();
                if (textSize != normalTextSize) {
                    animateTextSize(selectedTextSize, normalTextSize);
                }
            }
        }

        /**
         * 动画
         */
        private void animateTextSize(int startValue, int endValue) {
            // Runs for 100 ms with this holder as the update listener; it is kept so the next bind
            // can cancel it.
            ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
            animator.addUpdateListener(this);
            animator.setDuration(100);
            animator.start();
            sizeAnimator = animator;
        }

        /**
         * {@link ValueAnimator.AnimatorUpdateListener}
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame sets the size in pixels, matching the units of the stored sizes.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) animation.getAnimatedValue());
        }
    }

    /**
     * Watches the adapter's own data; only count-changing events rebuild the layout.
     */
    public final class TabDataObserver extends RecyclerView.AdapterDataObserver {

        private TabDataObserver() {
        }

        @Override
        public void onChanged() {
            refreshLayoutManager();
        }

        /**
         * A move does not change the count, so the grid keeps its column count.
         */
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // no op
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshLayoutManager();
        }

        /**
         * Changed content keeps the same count, so nothing is rebuilt.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // no op
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            // no op
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshLayoutManager();

            int currentSelectedPosition = getSelectedPosition();
            // Example: with 8 items selected at 5, removing 2 from position 1 gives 5 ≥ 3, so the
            // selection becomes 3; removing positions 1 to 2 while 2 is selected, with 6 items
            // left, picks max(0, 0) = 0.
            if (currentSelectedPosition >= positionStart + itemCount) {
                // 选中的条目在删除的条目之后，跟着前移
                setSelectedPosition(currentSelectedPosition - itemCount);
            } else if (currentSelectedPosition >= positionStart) {
                // 选中的条目被删除，改选它前面的一项；前面没有就选第一项，列表空了就不选
                setSelectedPosition(Math.min(Math.max(positionStart - 1, 0), getCount() - 1));
            }
        }

        private void refreshLayoutManager() {
            // A linear layout does not depend on the count, so nothing is rebuilt.
            if (!gridMode) {
                return;
            }

            RecyclerView recyclerView = getRecyclerView();
            // Before attachment there is no view to update; createLayoutManager supplies the
            // manager when it is first set up.
            if (recyclerView == null) {
                return;
            }
            // A new manager is built from the current count, since the span count is set at
            // construction here.
            recyclerView.setLayoutManager(createLayoutManager(getContext()));
        }
    }

    /**
     * 获取当前选择的位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置当前选择的位置
     */
    public void setSelectedPosition(int position) {
        // The method returns early when the position is unchanged. Otherwise both the old and the
        // new position are passed to notifyItemChanged.
        if (selectedPosition == position) {
            return;
        }

        // With no previous selection this notifies position -1.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnTabSelectListener(@Nullable TabSelectListener listener) {
        this.listener = listener;
    }

    public void setOnTabListener(@Nullable OnTabSelectListener listener) {
        // Adapts the same callback shape via a method reference; null stays null, so taps then
        // select freely.
        setOnTabSelectListener(listener == null ? null : listener::onTabSelected);
    }

    /**
     * {@link TabSelectListener} under the name classActOutActivity implements.
     */
    public interface OnTabSelectListener {
        /**
         * Same contract as onTabSelect: return true to accept the tap as the new selection.
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }

    public interface TabSelectListener {

        /**
         * Tab 被点击时的回调
         *
         * @param recyclerView RecyclerView 属性
         * @param position     当前点击的 Tab 坐标
         *
         * @return true：选中，false：不选中
         */
        boolean onTabSelect(RecyclerView recyclerView, int position);
    }
}
