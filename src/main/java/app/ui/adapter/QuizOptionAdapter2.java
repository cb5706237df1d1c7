/*
 * Shows the answer options of a diary quiz question either as option cards or as sliding tab
 * titles, using the constructor's viewType for every row. Taps go through onItemClick, which
 * records selectedPosition, optionally after asking an OnOptionClickListener, and redraws the
 * list. Option cards mark the letters found in correctAnswers and play option audio through one
 * MediaPlayer shared by all rows, telling an OnAudioPlayListener first. In grid mode an
 * ItemDataObserver rebuilds the GridLayoutManager whenever the item count changes, so the column
 * count follows the data, and it shifts the selection after removals.
 */
package app.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetDiaryTestQuizOneResultBean;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

import app.base.BaseListAdapter;
import app.image.loader.ImageLoader;
import core.base.BaseRecyclerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *日记测试选项列表
 */
public final class QuizOptionAdapter2 extends BaseListAdapter<GetDiaryTestQuizOneResultBean.DtdataDTO.OptionsDTO>
        implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * 列表类型：选项列表
     */
    public static final int TYPE_OPTION = 1;
    /**
     * 列表类型：滑动 Tab
     */
    public static final int TYPE_SLIDING_TAB = 2;


    /**
     * Fixed at construction; getItemViewType returns it for every position, so all rows use the
     * same holder type.
     */
    private final int viewType;
    /**
     * True lays the items out in one grid row with a column per item; false uses a horizontal
     * list.
     */
    private final boolean gridMode;
    @Nullable
    private OnOptionClickListener itemClickListener;
    private int selectedPosition = -1;
    private String[] optionLabels = {"A", "B", "C", "D", "E", "F"};
    /**
     * Checked with String.contains against each option's type, so "BC" marks both B and C.
     */
    private String correctAnswers; // 如"B" 或"BC"表示多个答案
    /**
     * Shared by every option row: a new audio tap resets it, and binding a row other than the
     * selected one stops it.
     */
    private MediaPlayer player;
    private OnAudioPlayListener audioListener;
    private List<Integer> itemIds;

    public QuizOptionAdapter2(Context context) {
        this(context, TYPE_OPTION, true,"");
    }

    public QuizOptionAdapter2(Context context, int viewType, boolean gridMode,String correctAnswers) {
        super(context);
        this.viewType = viewType;
        this.gridMode = gridMode;
        this.correctAnswers = correctAnswers;
        // 初始化播放器
        player = new MediaPlayer();
        // The adapter handles its own row taps through onItemClick.
        setOnItemClickListener(this);
        itemIds = new ArrayList<>();
        // 注册数据变化监听
        registerAdapterDataObserver(new ItemDataObserver());
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The span equals the item count, raised to at least 1 because GridLayoutManager rejects
        // smaller spans; with four options this gives four columns in one row.
        if (gridMode) {
            int itemTotal = getCount();
            if (itemTotal < 1) {
                itemTotal = 1;
            }
            return new GridLayoutManager(context, itemTotal, RecyclerView.VERTICAL, false);
        }
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_OPTION) {
            return new OptionHolder();
        }
        if (viewType == TYPE_SLIDING_TAB) {
            return new SlidingTabHolder();
        }
        // Any view type other than the two constants cannot be built.
        throw new IllegalArgumentException("are you ok?");
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With no animator, the rebinding caused by selection changes redraws rows in place
        // without the default change animation.
        recyclerView.setItemAnimator(null);
    }

    // 设置播放监听器
    public void setAudioListener(OnAudioPlayListener audioListener) {
        this.audioListener = audioListener;
    }

    public void setItemClickListener(@Nullable OnOptionClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Sets the selection directly without asking the OnOptionClickListener, and rebinds only the
     * previous and new rows.
     */
    public void setSelectedPosition(int position) {
        //如果位置一致，则不处理
        if (selectedPosition == position) {
            return;
        }
        // 重置选中值
        notifyItemChanged(selectedPosition);
        // 更改成新的选中值
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    /**
     * A tap on the selected row does nothing. Otherwise, with no listener the tap always selects;
     * with one, it selects only if onOptionClick returns true. For example, with 0 selected, a tap
     * on 2 whose listener returns false keeps 0 and redraws nothing.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (selectedPosition == position) {
            return;
        }

        //当前没有OnOptionClickListener或者OnOptionClickListener没有拦截，允许修改选中值
        if (itemClickListener == null) {
            selectedPosition = position;
            // The whole list is rebound, not just the two rows, so every row refreshes its
            // selection state.
            notifyDataSetChanged();
            return;
        }

        if (itemClickListener.onOptionClick(recyclerView, position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }
    public int getItemTotal() {
        return getCount();
    }
    // 释放播放器
    public void releasePlayer() {
        // Stops a running clip, releases the player and drops it; a second call finds null and
        // does nothing.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
    // 停止播放
    public void stopPlayer() {
        // Acts only while a clip plays; reset returns the player to idle so a later tap can set a
        // new source.
        if (player != null && player.isPlaying()) {
            player.stop();
            player.reset();
        }
    }

    /**
     * 选项点击回调接口
     */
    public interface OnOptionClickListener {
        /**
         * Return true to accept the tap as the new selection, false to keep the current one.
         */
        boolean onOptionClick(RecyclerView recyclerView, int position);
    }

    public final class OptionHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private ShapeLinearLayout itemLayout;
        private ShapeTextView typeText;
        private TextView contentText;
        private ImageView audioIcon;
        private CardView imageCard;
        private ImageView imageView;

        private OptionHolder() {
            super(R.layout.item_view_answer_option_list);
            itemLayout = findViewById(R.id.item_layout);
            typeText = findViewById(R.id.tv_type);
            contentText = findViewById(R.id.tv_conetnt);
            audioIcon = findViewById(R.id.img_audio);
            imageCard = findViewById(R.id.card_img_layout);
            imageView = findViewById(R.id.img);


            // In grid mode the card fills its grid cell instead of keeping the layout's own width.
            if (gridMode) {
                View itemView = getItemView();
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onBindView(int position) {


            //最多显示六个选项
            // Later rows are hidden, so a recycled holder shows none of the option it had before
            // and takes no taps.
            getItemView().setVisibility(position > 5 ? View.GONE : View.VISIBLE);
            if (position > 5) {
                return;
            }

            typeText.setText(getItem(position).getType());
            // Cards with an image use the smaller corner radius, 20 instead of 50.
            if (TextUtils.isEmpty(getItem(position).getImage())) {
                itemLayout.getShapeDrawableBuilder()
                        .setRadius(50)
                        .intoBackground();
            } else {
                itemLayout.getShapeDrawableBuilder()
                        .setRadius(20)
                        .intoBackground();
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            contentText.setText(getItem(position).getContent());
            // Text, audio icon and image card are each hidden when their value is empty, so an
            // option can show any mix of the three.
            contentText.setVisibility(TextUtils.isEmpty(getItem(position).getContent()) ? View.GONE : View.VISIBLE);
            audioIcon.setVisibility(TextUtils.isEmpty(getItem(position).getAudio()) ? View.GONE : View.VISIBLE);
            imageCard.setVisibility(TextUtils.isEmpty(getItem(position).getImage()) ? View.GONE : View.VISIBLE);


            // 根据正确答案设置颜色
            if (correctAnswers.contains(getItem(position).getType())) {
                // Options whose type letter appears in correctAnswers get the first fill and the
                // others the second; with "BC", B and C get the first and A the second.
                typeText.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#66908A")).intoBackground();
            } else {
                typeText.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#C5E6E0")).intoBackground();
            }


            // 加载选项图片
            ImageLoader.with(getContext())
                    .load(getItem(position).getImage())
                    .placeholder(R.drawable.i_zhanwei)
                    .into(imageView);
            // 判断是否是当前选中的Item
            boolean isCurrentPlaying = (selectedPosition == position);
            // 停止非当前Item的播放（从其他Item切换到当前时）
            if (!isCurrentPlaying && player.isPlaying()) {
                // This compares against the selection, not against the row that started the clip,
                // so binding any unselected row while audio plays stops and resets the shared
                // player.
                player.stop();
                player.reset();
            }

            // The audio icon is an animated GIF loaded from a drawable on every bind.
            ImageLoader.with(getContext())
                    .asGif()
                    .load(R.drawable.i_yinpin)
                    .into(audioIcon);

            audioIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before the shared player is stopped or given the new
                    // source.
                    audioListener.onAudioPlay();
                    //先停止上次播放的audio
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    // Reset runs even when nothing plays, because MediaPlayer only accepts a new
                    // data source in the idle state, which a finished or stopped player is not in.
                    player.reset();
                    try {
                        // Uses the position captured at binding to pick the option's audio URL.
                        player.setDataSource(getItem(position).getAudio());
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();
                            }
                        });
                        // Preparing asynchronously keeps the UI thread free; playback begins in
                        // onPrepared.
                        player.prepareAsync();
                    } catch (IOException e) {
                        // A source that cannot be opened plays nothing; reset leaves the player
                        // idle for the next tap.
                        player.reset();
                    }
                }
            });
        }
    }

    /**
     * Tab title row: the selected tab shows its indicator line and grows its title from the small
     * to the large text size with a short animation.
     */
    public final class SlidingTabHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder implements ValueAnimator.AnimatorUpdateListener {

        private final TextView titleText;
        private final View indicatorLine;
        private final int smallTextSize;
        private final int largeTextSize;

        /** The size animation last started, stopped when the row is bound again. */
        private ValueAnimator sizeAnimator;

        private SlidingTabHolder() {
            super(R.layout.tab_item_sliding);
            titleText = findViewById(R.id.tv_tab_sliding_title);
            indicatorLine = findViewById(R.id.v_tab_sliding_line);

            // Both sizes are kept in pixels, and every title starts small.
            smallTextSize = (int) getResources().getDimension(R.dimen.sp_14);
            largeTextSize = (int) getResources().getDimension(R.dimen.sp_15);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

            if (!gridMode) {
                return;
            }
            View itemView = getItemView();
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onBindView(int position) {
            titleText.setSelected(selectedPosition == position);
            // INVISIBLE rather than GONE keeps the line's space in the row when the tab is not
            // selected.
            indicatorLine.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

            // An animation still running from the row's earlier binding would overwrite the size.
            if (sizeAnimator != null) {
                sizeAnimator.cancel();
            }
            // The size is read in pixels and compared with the target, so a row already at its
            // target does not animate again. For example, a newly selected tab at the small size
            // animates from small to large over 100 ms, while one already large is left as is.
            int textSize = (int) titleText.getTextSize();
            if (selectedPosition == position) {
                // 选中情况下文字要从小号文字变为大号文字
                if (textSize != largeTextSize) {
                    animateTextSize(smallTextSize, largeTextSize);
                }
                return;
            }

            // 取消选中情况下文字要从大号文字变为小号文字
            if (textSize != smallTextSize) {
                animateTextSize(largeTextSize, smallTextSize);
            }
        }

        /**
         * Runs from the fixed start value, not from the current size, and is remembered so the
         * next binding can cancel it.
         */
        private void animateTextSize(int startValue, int endValue) {
            ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
            animator.addUpdateListener(this);
            animator.setDuration(100);
            animator.start();
            sizeAnimator = animator;
        }

        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            // Each frame sets the animated value as a pixel text size.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) animation.getAnimatedValue());
        }
    }

    /**
     * Rebuilds the grid layout when the item count changes and moves the selection after removals;
     * range changes and moves leave the count as is and are ignored.
     */
    public final class ItemDataObserver extends RecyclerView.AdapterDataObserver {

        private ItemDataObserver() {
        }

        @Override
        public void onChanged() {
            updateLayoutManager();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {

        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateLayoutManager();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateLayoutManager();

            int currentPosition = getSelectedPosition();
            // A selection after the removed range moves back by the number removed: with 5
            // selected, removing 2 items from 1 gives 3. A selection inside the range picks the
            // item before the range, or else the first, or -1 when the list is empty: with 2
            // selected, removing 2 items from 1 gives 0.
            if (currentPosition >= positionStart + itemCount) {
                // 选中的条目在删除的条目之后，跟着前移
                setSelectedPosition(currentPosition - itemCount);
            } else if (currentPosition >= positionStart) {
                // 选中的条目被删除，改选它前面的一项；前面没有就选第一项，列表空了就不选
                setSelectedPosition(Math.min(Math.max(positionStart - 1, 0), getCount() - 1));
            }
        }

        /**
         * Only grid mode needs this, since its span is the item count; with no attached
         * RecyclerView there is nothing to update.
         */
        private void updateLayoutManager() {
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
     * Called when an option's audio icon is tapped, before that option's clip is loaded.
     */
    public interface OnAudioPlayListener{
        void onAudioPlay();
    }
}
