/*
 * Shows one question's answer options either as option rows, by default in a grid with one column
 * per option, or as tab titles that grow when selected; the constructor's type picks the holder.
 * Tapping an option row goes through onItemClick, which moves selectedPosition unless an
 * interceptor refuses and rebinds every row, then flips the item's checked flag, and the checkbox
 * listener records each check in selectedOptions. All option rows share one MediaPlayer, started
 * asynchronously from an audio button and stopped when a non-selected row is bound; releasePlayer
 * frees it. A data observer rebuilds the grid layout manager on full refreshes, inserts and
 * removals and moves the selection after removals.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetIntTestQuizBean;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeCheckBox;

import app.base.BaseListAdapter;
import app.image.loader.ImageLoader;
import com.hjq.base.BaseAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own row clicks through the base adapter's click interface, registered in the
 * constructor, and turns them into selection changes.
 */
public final class QuizOptionAdapter3 extends BaseListAdapter<GetIntTestQuizBean.DtQuizDTO.OptionsDTO>
        implements BaseAdapter.OnItemClickListener {

    /** 选项样式 */
    public static final int TYPE_OPTION = 1;
    /** 选项卡样式 */
    public static final int TYPE_TAB = 2;

    /** 是否使用网格布局，否则为横向列表 */
    private final boolean gridMode ;
    /** 当前条目类型 */
    private final int itemViewType;
    /** 当前选中的位置 */
    private int selectedPosition = -1;
    /**
     * Only the length, six, is used, to cap the rows shown; the label text on screen comes from
     * each item.
     */
    private String[] optionLabels={"A","B","C","D","E","F"};

    /**
     * Holds the value selectedPosition had at each check, not the checked row's index; one
     * matching entry goes on each uncheck, and the size is what getSelectedCount returns.
     */
    private List<Integer> selectedOptions;


    /**
     * 需要拦截选项条目选中状态，请求{@link #setOptionInterceptor} 方法设置一个监听
     */
    @Nullable
    private OnOptionSelectListener optionInterceptor;

    public QuizOptionAdapter3(Context context) {
        // Option rows in a grid.
        this(context, TYPE_OPTION, true);
    }



    public QuizOptionAdapter3(Context context, int itemViewType, boolean gridMode) {
        super(context);
        this.itemViewType = itemViewType;
        this.gridMode = gridMode;
        // A single player for the whole adapter; every option row uses it, so only one sound plays
        // at a time.
        mediaPlayer = new MediaPlayer();
        selectedOptions = new ArrayList<>();
        // 监听条目点击
        setOnItemClickListener(this);
        // 监听数据变化
        registerAdapterDataObserver(new DataChangeObserver());
    }

    /**
     * 创建布局
     */
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        if (gridMode) {
            // One column per option, so all options sit in one row: 4 options give 4 columns. An
            // empty list still gets one column, since a grid needs a span count of at least 1.
            int spanCount = getCount();
            if (spanCount < 1) {
                spanCount = 1;
            }
            return new GridLayoutManager(context, spanCount,RecyclerView.VERTICAL,false);
        } else {
            return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so an adapter creates only one kind of holder, fixed by the
        // constructor argument.
        return itemViewType;
    }



    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_OPTION:
                return new OptionViewHolder();
            case TYPE_TAB:
                return new TabSlidingHolder();
            default:
                // Any other type given to the constructor fails here, at the first holder created.
                throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With no item animator, the frequent notify calls rebind rows in place without change
        // animations.
        recyclerView.setItemAnimator(null);
    }

    public final class OptionViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private ShapeLinearLayout itemLayout;
        private ShapeCheckBox checkBox;
        private TextView contentView;
        private ImageView audioButton;
        private CardView imageContainer;
        private ImageView imageView;

        private OptionViewHolder() {
            super(R.layout.item_after_class_test_list);
            itemLayout = findViewById(R.id.item_layout);
            checkBox = findViewById(R.id.tv_type);
            contentView = findViewById(R.id.tv_conetnt);
            audioButton = findViewById(R.id.img_audio);
            imageContainer = findViewById(R.id.card_img_layout);
            imageView = findViewById(R.id.img);

            // In the grid each cell fills its column's width.
            if (gridMode) {
                View itemView = getItemView();
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }

        }

        @Override
        public void onBindView(int position) {
            // Rows past the sixth are hidden and return here, so a recycled holder shows none of
            // its previous content and takes no taps.
            getItemView().setVisibility(position > optionLabels.length - 1 ? View.GONE : View.VISIBLE);
            if(position > optionLabels.length-1){ // 最多显示 6 个选项
                return;
            }

            // The label comes from the item; optionLabels only limits the count.
            checkBox.setText(getItem(position).getOptionLabel());

            // Rows without an image get the rounder 50 radius, rows with one get 20.
            if (TextUtils.isEmpty(getItem(position).getImageUrl())){
                itemLayout.getShapeDrawableBuilder()
                        .setRadius(50f)
                        .intoBackground();
            }else{
                itemLayout.getShapeDrawableBuilder()
                        .setRadius(20f)
                        .intoBackground();
            }


            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item_layout is the row itself, so its tap is also the row's item click
                    onItemClick(getRecyclerView(), view, position);
                    // onItemClick above has already moved selectedPosition if allowed. Example
                    // with no interceptor, selection 0, tapping row 2: selectedPosition becomes 2,
                    // the flag flips to true, and setChecked fires the box listener, which adds 2
                    // to selectedOptions. A refused tap adds the old selectedPosition instead.
                    boolean checked = !getItem(position).isChecked();
                    getItem(position).setChecked(checked);
                    // Setting the box fires its change listener only when the state really
                    // changes, which it does here since the box was set from the same flag at
                    // bind.
                    checkBox.setChecked(checked);

                }
            });
            String content = getItem(position).getContent();
            contentView.setText(content);
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            audioButton.setVisibility(TextUtils.isEmpty(getItem(position).getAudioUrl()) ? View.GONE : View.VISIBLE); // 根据实际数据设置音频按钮状态
            imageContainer.setVisibility(TextUtils.isEmpty(getItem(position).getImageUrl()) ? View.GONE : View.VISIBLE); // 根据实际数据设置图片容器状态
            ImageLoader.with(QuizOptionAdapter3.this.getContext())
                    .load(getItem(position).getImageUrl())
                    .placeholder(R.drawable.i_zhanwei)
                    .into(imageView);

            // The box and its colour follow this item's flag. The old listener is dropped first, so
            // setting the box neither writes to the item shown before nor counts a selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(getItem(position).isChecked());
            // Dark colour for checked, light for unchecked; the listener below repaints on each
            // change.
            checkBox.getShapeDrawableBuilder().setSolidColor(Color.parseColor(getItem(position).isChecked() ? "#66908A" : "#C5E6E0")).intoBackground();
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked){
                        // The index recorded is selectedPosition, as set by the latest accepted
                        // tap.
                        selectedOptions.add(selectedPosition);
                        checkBox.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#66908A")).intoBackground();
                    }else{
                        // The Integer is unboxed for the comparison. remove(i) with an int removes
                        // by index, not by value. One box was unchecked, so one entry goes.
                        for (int i = 0; i < selectedOptions.size(); i++) {
                            if (selectedOptions.get(i) == selectedPosition) {
                                selectedOptions.remove(i);
                                break;
                            }
                        }
                        checkBox.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#C5E6E0")).intoBackground();
                    }
                    // Keeps the item's flag in step when the box itself is tapped, so a rebind
                    // shows the same state.
                    getItem(position).setChecked(isChecked);
                }
            });

            // Because the player is shared, binding any row other than the selected one stops what
            // is playing; a selection change, which rebinds every row, therefore stops the audio
            // whenever a non-selected row is among those bound.
            if(selectedPosition!=position&&mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            ImageLoader.with(QuizOptionAdapter3.this.getContext())
                    .asGif()
                    .load(R.drawable.i_yinpin)
                    .into(audioButton);

            audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // audioStartListener has to be set before any audio button is tapped; it runs
                    // before the player changes.
                    audioStartListener.onAudioStart();
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // reset returns the player to its idle state, the only state in which
                    // setDataSource is allowed, whether or not it was playing.
                    mediaPlayer.reset();
                    try {
                        // The prepared listener set next is replaced on every tap and starts
                        // playback only when preparation completes.
                        mediaPlayer.setDataSource(getItem(position).getAudioUrl());
                        // 设置播放准备监听器
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start(); // 准备好后开始播放
                            }
                        });
                        // Returns at once, and playback starts only in onPrepared. A setDataSource
                        // failure plays nothing; reset leaves the player idle for the next tap.
                        mediaPlayer.prepareAsync(); // 异步准备
                    } catch (IOException e) {
                        mediaPlayer.reset();
                    }

                }
            });

        }
    }

    /** 释放播放器资源 */
    public void releasePlayer() {
        // release frees the native player and the field is nulled, so a second call does nothing;
        // stopPlayback checks for null as well.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 设置选项拦截监听器
     *
     * @param listener              拦截监听器对象
     */
    public void setOptionInterceptor(@Nullable OnOptionSelectListener listener) {
        optionInterceptor = listener;
    }

    /**
     * 设置当前选中的位置
     *
     * @param position              当前选中的位置
     */
    public void setSelectedPosition(int position) {
        // Repeats are ignored. Otherwise both the old and the new row are rebound: moving from 1
        // to 3 rebinds rows 1 and 3. No interceptor is asked here.
        if (selectedPosition == position) {
            return;
        }
        // 取消选中上一个条目
        notifyItemChanged(selectedPosition);
        // 选中当前的条目
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    public int getSelectedCount(){
        // Counts selectedOptions entries, that is checks minus matched unchecks, not the items'
        // flags.
        return selectedOptions.size();
    }

    public int getCurrentPosition() {
        return selectedPosition;
    }


    /**
     * 选项条目被点击
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the selected row again changes nothing and notifies nothing.
        // notifyDataSetChanged also reaches the observer's onChanged, so in grid mode each
        // accepted tap rebuilds the layout manager.
        if (selectedPosition == position) {
            return;
        }
        if (optionInterceptor == null) {
            selectedPosition = position;
            notifyDataSetChanged();
            return;
        }
        // The interceptor gets the tapped position and keeps the old selection by returning false.
        if (optionInterceptor.canSelect(recyclerView, position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }


    }

    /** 滑动选项卡 */
    public final class TabSlidingHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder implements ValueAnimator.AnimatorUpdateListener {

        private final TextView titleView;
        private final View lineView;

        /**
         * Sizes in pixels from dimension resources, truncated to int.
         */
        private final int normalTextSize;
        private final int selectedTextSize;

        /** The size animation last started, stopped when the row is bound again. */
        private ValueAnimator sizeAnimator;

        private TabSlidingHolder() {
            super(R.layout.tab_item_sliding);

            titleView = findViewById(R.id.tv_tab_sliding_title);
            lineView = findViewById(R.id.v_tab_sliding_line);

            normalTextSize = (int) QuizOptionAdapter3.this.getResources().getDimension(R.dimen.sp_14);
            selectedTextSize = (int) QuizOptionAdapter3.this.getResources().getDimension(R.dimen.sp_15);

            // Rows start at the normal size, so an unselected row's first binding needs no
            // animation and a selected one animates up.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);

                if (gridMode) {
                View itemView = getItemView();
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(layoutParams);
            }


        }

        @Override
        public void onBindView(int position) {
            titleView.setSelected(selectedPosition == position);
            lineView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

            // An animation still running from the row's earlier binding would overwrite the size.
            if (sizeAnimator != null) {
                sizeAnimator.cancel();
            }
            // getTextSize gives pixels as a float; truncated, it can be compared with the stored
            // sizes. After a finished animation the size already matches, so binding the same
            // state again starts nothing.
            int currentTextSize = (int) titleView.getTextSize();
            if (selectedPosition == position) {
                if (currentTextSize != selectedTextSize) {
                    // 字体大小变化动画
                    animateTextSize(normalTextSize, selectedTextSize);
                }
            } else {
                if (currentTextSize != normalTextSize) {
                    // 字体大小变化动画
                    animateTextSize(selectedTextSize, normalTextSize);
                }
            }
        }

        /** 字体渐变动画 */
        private void animateTextSize(int startValue, int endValue) {
            ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
            animator.addUpdateListener(this);
            // Each frame's int value goes to onAnimationUpdate, which sets it as a pixel size,
            // over 100 ms.
            animator.setDuration(100);
            animator.start();
            sizeAnimator = animator;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (Integer) animation.getAnimatedValue());
        }
    }

    /**
     * Shared by all option rows; null after releasePlayer.
     */
    private MediaPlayer mediaPlayer;

    /**
     * 选项拦截监听器
     */
    public interface OnOptionSelectListener {

        /**
         * 能否选中当前选项
         *
         * @param recyclerView          RecyclerView 对象
         * @param position              下标位置
         *
         * @return                      会否允许选中选项，请注意返回值逻辑，艾特：不要调取反了
         */
        boolean canSelect(RecyclerView recyclerView, int position);
    }

    /**
     * Called at the start of each audio tap, before the player is reset.
     */
    public interface OnAudioStartListener {
        void onAudioStart();
    }

    private OnAudioStartListener audioStartListener;

    public void setAudioStartListener(OnAudioStartListener listener) {
        this.audioStartListener = listener;
    }

    /** Names AfterClassEvaluationTestFragment2 calls. */
    public interface OnItemClickListener {
        boolean onItemClick(RecyclerView recyclerView, int position);
    }

    public interface OnResetListener {
        void onReset();
    }

    /**
     * Unlike the base click listener set in the constructor, this one becomes optionInterceptor:
     * its boolean return decides whether a tapped row may become selected, and null removes the
     * check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        setOptionInterceptor(listener == null ? null : listener::onItemClick);
    }

    public void setOnResetListener(OnResetListener listener) {
        // onReset then runs whenever an option's audio button is tapped, before the new sound
        // loads.
        setAudioStartListener(listener == null ? null : listener::onReset);
    }

    public List<GetIntTestQuizBean.DtQuizDTO.OptionsDTO> getOptions() {
        return getData();
    }

    public GetIntTestQuizBean.DtQuizDTO.OptionsDTO getOption(int position) {
        return getItem(position);
    }

    public int getSelectedPosition() {
        return getCurrentPosition();
    }

    /**
     * Replaces the entry and rebinds that row only; the observer ignores range changes, so the
     * layout manager stays as it is.
     */
    public void updateOption(int position, GetIntTestQuizBean.DtQuizDTO.OptionsDTO option) {
        getData().set(position, option);
        notifyItemChanged(position);
    }

    /** Stops an option's audio, so another sound can play. */
    public void clearSelection() {
        stopPlayback();
    }

    public void release() {
        releasePlayer();
    }

    public void stopPlayback() {
        // Acts only while playing; a paused player, or one still preparing after a tap, is left as
        // it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    public final class DataChangeObserver extends RecyclerView.AdapterDataObserver {

        private DataChangeObserver() {
        }

        /**
         * Only a grid attached to a RecyclerView is rebuilt, with a new span count taken from the
         * current item count.
         */
        private void resetLayoutManager() {
            if (!gridMode) {
                return;
            }
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) {
                return;
            }
            // 数据发生变化时重新设置布局管理器
            recyclerView.setLayoutManager(generateDefaultLayoutManager(getContext()));
        }

        @Override
        public void onChanged() {
            // Full refreshes, including those from each accepted option tap, rebuild the grid.
            resetLayoutManager();
        }

        /**
         * Range changes keep the item count, so the span count stays valid.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Inserts rebuild the grid; the selection index is left as it is.
            resetLayoutManager();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            resetLayoutManager();
            // Example with 6 items, removing 2 from position 1: a selection of 5 is at or past 3,
            // so it moves to 3; a selection of 2 was removed, so it becomes max(0, 0) = 0.
            // Emptying the list gives getCount() - 1 = -1, the no-selection value.
            int selectedIndex = getCurrentPosition();
            if (selectedIndex >= positionStart + itemCount) {
                // 选中的条目在删除的条目之后，跟着前移
                setSelectedPosition(selectedIndex - itemCount);
            } else if (selectedIndex >= positionStart) {
                // 选中的条目被删除，改选它前面的一项；前面没有就选第一项，列表空了就不选
                setSelectedPosition(Math.min(Math.max(positionStart - 1, 0), getCount() - 1));
            }
        }
    }
}
