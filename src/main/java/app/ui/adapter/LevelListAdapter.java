/*
 * Shows the options of a quiz question (GetIntTestQuizBean options) in a RecyclerView, either as
 * option cards or as tab-style titles, chosen once by the constructor's view type. A tap goes
 * through onItemClick, which may ask an optional LevelSelectListener. It then stores
 * mSelectPosition and rebinds every row, so each holder restyles itself from
 * getSelectedPosition(). One MediaPlayer is shared by all option rows, so only one sound plays at
 * a time, and binding an unselected row stops it. A registered LevelDataObserver rebuilds the grid
 * layout manager and moves the selection when rows are inserted, removed or refreshed.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetIntTestQuizBean;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

import app.base.BaseListAdapter;
import app.image.loader.ImageLoader;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LevelListAdapter extends BaseListAdapter<GetIntTestQuizBean.DtQuizDTO.OptionsDTO>
        implements BaseAdapter.OnItemClickListener {

    /**
     * Single player shared by every LevelViewHolder. It is created in the constructor and set to
     * null by releasePlayer, and nothing creates it again.
     */
    private MediaPlayer player;

    /**
     * Called at the start of every audio-icon tap, before the shared player is reset. It is used
     * without a null check, so it has to be set before any audio icon can be tapped.
     */
    private LevelPlayStartListener playStartListener;

    /**
     * The constructor's viewType argument takes one of these view types, not a layout resource.
     * Every row gets the same type.
     */
    public final static int VIEW_TYPE_TAB = 2;
    public final static int VIEW_TYPE_OPTION = 1;
    /**
     * Returned for every position by getItemViewType; onCreateViewHolder maps it to a holder
     * class.
     */
    private final int mViewType;
    /**
     * True gives a vertical grid with one column per item and full-width rows; false gives a
     * horizontal linear list.
     */
    private final boolean isGrid;
    /**
     * Index of the selected row, or -1 for none. It is the only selection state, and every holder
     * reads it through getSelectedPosition().
     */
    private int mSelectPosition = -1;
    /**
     * Positions accepted through the select listener, in tap order and with repeats kept; its size
     * is what getSelectedCount reports.
     */
    private List<Integer> mSelectedHistory;
    private  String[] optionLabels = {"A", "B", "C", "D", "E", "F"};

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setPlayListener(LevelPlayStartListener playListener) {
        this.playStartListener = playListener;
    }

    /**
     * Callback run by the audio icon's click handler before the shared player is stopped, reset
     * and loaded.
     */
    public interface LevelPlayStartListener{
        void onBeforePlay();
    }

    /**
     * Option cards laid out as a grid.
     */
    public LevelListAdapter(Context context) {
        this(context, VIEW_TYPE_OPTION, true);
    }

    /**
     * viewType has to be VIEW_TYPE_OPTION or VIEW_TYPE_TAB. Every instance starts with no
     * selection, an empty history and a new player.
     */
    public LevelListAdapter(Context context, int viewType, boolean isGrid) {
        super(context);
        mViewType = viewType;
        this.isGrid = isGrid;
        player = new MediaPlayer();
        mSelectedHistory = new ArrayList<>();
        // The adapter handles its own row taps, so selection changes without the host wiring any
        // click handling.
        setOnItemClickListener(this);
        // Keeps the grid's column count and the selection in step with later inserts, removals and
        // full refreshes.
        registerAdapterDataObserver(new LevelDataObserver());
    }

    /**
     * After the first call the field is null, so a second call does nothing. The player is stopped
     * first only when it is playing.
     */
    public void releasePlayer() {
        if(player != null){
            if(player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the row that is already selected changes nothing and adds nothing to the
        // history.
        if (mSelectPosition == position) {
            return;
        }
        // 如果当前没有设置选择监听
        if (mSelectListener == null) {
            // Without a listener every tap is accepted but not recorded, so getSelectedCount does
            // not change.
            mSelectPosition = position;
            notifyDataSetChanged();
        }
        else {
            // 就判断当前的选项是否允许被选择
            if (mSelectListener.canSelect(recyclerView, position)) {
                mSelectPosition = position;
                // Repeats are kept: tapping 0, then 2, then 0 again records three entries.
                mSelectedHistory.add(position);
                // A full refresh rebinds every row, which stops any audio through the unselected
                // rows. It also reaches LevelDataObserver.onChanged, which in grid mode installs a
                // new layout manager.
                notifyDataSetChanged();
            }
        }

    }

    /**
     * 判断是否允许选择这个条目
     */
    public interface LevelSelectListener {
        /**
         * Returning false refuses the tap; the selection and the history then stay as they were.
         */
        boolean canSelect(RecyclerView recyclerView, int position);
    }

    /**
     * Unlike releasePlayer, this keeps the player and leaves it idle for another setDataSource. It
     * does nothing if no sound is playing.
     */
    public void stopPlayback() {
        if(player != null && player.isPlaying()){
            player.stop();
            player.reset();
        }
    }

    @Nullable
    private LevelSelectListener mSelectListener;
    /**
     * Passing null makes every tap accepted without being recorded.
     */
    public void setSelectListener(@Nullable LevelSelectListener listener) {
        mSelectListener = listener;
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        if (isGrid) {
            // One column per item puts every option in a single row; for example, 4 options give 4
            // columns. The count is read only here, so refreshLayoutManager replaces the manager
            // whenever the count changes.
            int columns = getCount();
            if (columns < 1) {
                columns = 1; // 防止空数据时异常
            }
            return new GridLayoutManager(context,columns, RecyclerView.VERTICAL,false);
        }else{
            // In non-grid mode the rows scroll sideways.
            return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the constructor's type, so one adapter never mixes option rows and
        // tab rows.
        return mViewType;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With no item animator, rows rebound after a selection change update at once instead of
        // running the default change animation.
        recyclerView.setItemAnimator(null);
    }

    @Override
    @NonNull
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A viewType that is neither 1 nor 2 fails here, when the first row is created.
        switch (viewType) {
            case VIEW_TYPE_OPTION:
                return new LevelViewHolder();
            case VIEW_TYPE_TAB:
                return new LevelTabViewHolder();
            default:
                throw new IllegalArgumentException("are you ok?");
        }
    }


    /**
     * Counts accepted selections recorded through the select listener, not distinct options.
     */
    public int getSelectedCount() {
        return mSelectedHistory.size();
    }

    /**
     * Card for one option: a letter badge, optional text, an optional image and an optional audio
     * icon.
     */
    public final class LevelViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private ShapeLinearLayout itemLayout;
        private ShapeTextView type;
        private TextView content;
        private ImageView imagAudio;
        private CardView imageLayout;
        private ImageView img;

        /**
         * Private, so only onCreateViewHolder creates it.
         */
        private LevelViewHolder() {
            super(R.layout.item_level_list);


            itemLayout = findViewById(R.id.item_layout);

            type = findViewById(R.id.tv_type);

            content = findViewById(R.id.tv_conetnt);

            imagAudio = findViewById(R.id.img_audio);

            imageLayout = findViewById(R.id.card_img_layout);

            img = findViewById(R.id.img);
            // 网格模式下横向撑满
            if (isGrid) {
                // In grid mode the card is stretched to the full width of its column.
                View view = getItemView();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);
            }
        }

        @Override
        public void onBindView(int position) {
            // Only positions 0 through 5 are bound. Later rows are hidden, so a recycled holder
            // shows none of the option it had before and takes no taps.
            getItemView().setVisibility(position > 5 ? View.GONE : View.VISIBLE);
            if(position > 5){
                return;
            }
            type.setText(getItem(position).getOptionitem());
            // Cards with an image get a smaller corner radius (20) than text-only cards (50).
            if(TextUtils.isEmpty(getItem(position).getImageurl())) {
                itemLayout.getShapeDrawableBuilder()
                        .setRadius(50)
                        .intoBackground();
            }else{
                itemLayout.getShapeDrawableBuilder()
                        .setRadius(20)
                        .intoBackground();
            }

            if(TextUtils.isEmpty(getItem(position).getTestcontent())){
                content.setVisibility(View.GONE);
            }else{
                content.setVisibility(View.VISIBLE);
            }
            // Set even when empty, so a recycled holder never keeps the previous row's text.
            content.setText(getItem(position).getTestcontent());

            if(TextUtils.isEmpty(getItem(position).getAudiourl())){
                imagAudio.setVisibility(View.GONE);
            }else{
                imagAudio.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(getItem(position).getImageurl())){
                imageLayout.setVisibility(View.GONE);
            }else{
                imageLayout.setVisibility(View.VISIBLE);
            }

            // The load is made even for an empty URL; the card holding the image is hidden in that
            // case.
            ImageLoader.with(getContext())
                    .load(getItem(position).getImageurl())
                    .placeholder(R.drawable.i_zhanwei)
                    .into(img);
            // The letter badge is dark for the selected option and light for all the others.
            type.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor(getSelectedPosition() == position ? "#66908A" : "#C5E6E0"))
                    .intoBackground();

            // A selection change rebinds every row, so binding any unselected row stops and resets
            // the shared player, whichever row started the sound.
            if(getSelectedPosition() != position){
                if(player.isPlaying()){
                    player.stop();
                    player.reset();
                }

            }

            // The animated audio icon is loaded again on every bind.
            ImageLoader.with(getContext())
                    .asGif()
                    .load(R.drawable.i_yinpin)
                    .into(imagAudio);



            // The handler captures this bind's position, so a tap plays the audio of the item
            // bound here.
            imagAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playStartListener.onBeforePlay();
                    // 判断是否是正在播放,是的话就先停止
                    if(player.isPlaying()){
                        player.stop();
                    }
                    // reset puts the player back to idle, which setDataSource requires, whether it
                    // was playing, finished or only prepared.
                    player.reset();

                    try {
                        player.setDataSource(getItem(position).getAudiourl());
                        // Playback starts only when preparation ends; each tap installs a new
                        // listener.
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        // Preparation runs asynchronously, so the tap handler returns before the
                        // audio is loaded.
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
     * Tab-style title with an underline; the selected title grows from the sp_14 size to the sp_15
     * size.
     */
    public final class LevelTabViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder
            implements ValueAnimator.AnimatorUpdateListener {

        private final TextView titleView;
        private final View lineView;

        /**
         * Both sizes are in pixels, read from dimension resources and cut to int.
         */
        private final int mSelectedSize;
        private final int mNormalSize;

        /** The size animation last started, stopped when the row is bound again. */
        private ValueAnimator sizeAnimator;

        private LevelTabViewHolder() {
            super(R.layout.tab_item_sliding);
            titleView = findViewById(R.id.tv_tab_sliding_title);
            lineView = findViewById(R.id.v_tab_sliding_line);

            mNormalSize = (int) getResources().getDimension(R.dimen.sp_14);
            mSelectedSize = (int) getResources().getDimension(R.dimen.sp_15);
            // Every new holder starts at the normal size, which onBindView compares against.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);


            // 网格模式下横向撑满
            if (isGrid) {
                View view = getItemView();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);
            }
        }

        @Override
        public void onBindView(int position) {
            // 设置选中状态
            titleView.setSelected(getSelectedPosition() == position);

            // INVISIBLE keeps the line's space, so the title does not shift when the selection
            // moves.
            lineView.setVisibility(getSelectedPosition() == position ? View.VISIBLE : View.INVISIBLE);

            // An animation still running from the row's earlier binding would overwrite the size.
            if (sizeAnimator != null) {
                sizeAnimator.cancel();
            }
            // Cut to int so it can equal the int sizes exactly. For example, a newly selected row
            // still at mNormalSize differs from mSelectedSize, so it animates up.
            int textSize = (int) titleView.getTextSize();
            // 改变字体大小
            if (getSelectedPosition() == position) {
                // A row already at its target size starts no animation, so rebinding an unchanged
                // row leaves it still.
                if (textSize != mSelectedSize) {
                    animateTextSize(mNormalSize, mSelectedSize);
                }
            } else {
                if (textSize != mNormalSize) {
                    animateTextSize(mSelectedSize, mNormalSize);
                }
            }
        }

        /**
         * 改变字体大小
         *
         * @param startSize         起始大小
         * @param endSize           结束大小
         */
        private void animateTextSize(int startSize, int endSize) {
            // Steps from start to end in whole pixels over 100 ms, and each step calls
            // onAnimationUpdate on this holder.
            ValueAnimator animator = ValueAnimator.ofInt(startSize, endSize);
            animator.addUpdateListener(this);
            animator.setDuration(100);
            animator.start();
            // Kept so the next bind can cancel it.
            sizeAnimator = animator;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 更新字体大小
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) animation.getAnimatedValue());
        }
    }

    /**
     * Returns -1 when nothing is selected.
     */
    public int getSelectedPosition() {
        return mSelectPosition;
    }

    /**
     * 更新选中的选项
     */
    public void setSelectedPosition(int position) {
        // Both the old and the new position go to notifyItemChanged, the old one first. With no earlier
        // selection the old value is -1.
        if (mSelectPosition == position) {
            return;
        }
        notifyItemChanged(mSelectPosition);
        // Unlike onItemClick, this asks no select listener, adds nothing to the history and
        // refreshes only two rows instead of all of them.
        mSelectPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Adjusts the grid columns and the selection after data changes. Content changes and moves
     * leave both as they are.
     */
    public final class LevelDataObserver extends RecyclerView.AdapterDataObserver {

        private LevelDataObserver() {
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // New rows change the item count, which is the column count in grid mode.
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshLayoutManager();

            int selectedPosition = getSelectedPosition();
            // Example: removing 2 rows at position 1 (rows 1 and 2) from 6 rows moves selection 4
            // to 2. Selection 2 falls in the removed range and becomes min(max(0, 0), 3) = 0.
            // Selection 0, and -1 for no selection, stay unchanged.
            if (selectedPosition >= positionStart + itemCount) {
                // 选中的条目在删除的条目之后，跟着前移
                setSelectedPosition(selectedPosition - itemCount);
            } else if (selectedPosition >= positionStart) {
                // 选中的条目被删除，改选它前面的一项；前面没有就选第一项，列表空了就不选
                setSelectedPosition(Math.min(Math.max(positionStart - 1, 0), getCount() - 1));
            }
        }

        @Override
        public void onChanged() {
            // Also runs after every accepted tap, because onItemClick calls notifyDataSetChanged.
            refreshLayoutManager();
        }

        /**
         * Content changes and moves keep the item count, so nothing is rebuilt.
         */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {

        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {

        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {

        }

        /**
         * 网格模式下重新设置布局管理器
         */
        private void refreshLayoutManager() {
            if (!isGrid) {
                return;
            }

            RecyclerView recyclerView = getRecyclerView();
            // When getRecyclerView() returns null there is no view to update yet.
            if (recyclerView == null) {
                return;
            }
            // Replacing the manager is what applies the new column count, since the current
            // GridLayoutManager keeps the span count it was built with.
            recyclerView.setLayoutManager(createLayoutManager(getContext()));
        }
    }

}
