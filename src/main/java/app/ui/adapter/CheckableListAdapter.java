/*
 * Lists student accounts with avatar, name and class, and records which rows are ticked in a map
 * keyed by adapter position. onItemClick toggles positions in that map within the maxSelectCount
 * limit and notifies the OnItemCheckListener when a row becomes checked. Binding reads the same
 * map to set each CheckBox. The limit starts unlimited; reset() switches to single selection,
 * where a checked row cannot be unticked and a new pick replaces the old one.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;

import app.base.BaseListAdapter;
import app.image.loader.ImageLoader;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import core.base.BaseRecyclerAdapter;

import java.util.HashMap;

/**
 * 可选择学员账号的适配器，支持单选和多选
 */
public class CheckableListAdapter extends BaseListAdapter<LoginBean.DtstuDTO> implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * 默认选择模式
     */
    private int mode = 1;

    private void setMode(int mode) {
        this.mode = mode;
    }

    private int getMode() {
        return mode;
    }

    /**
     * onItemClick calls this without a null test, so it must be set through setCheckListener
     * before any row can be checked.
     */
    private OnItemCheckListener checkListener;

    /**
     * The upper bound on checked rows. Integer.MAX_VALUE means no practical limit until reset()
     * sets it to 1.
     */
    private int maxSelectCount = Integer.MAX_VALUE;

    private void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * Single selection needs both a limit of 1 and mode 1; only then is a click on a checked row
     * ignored.
     */
    private boolean isSingleSelectMode() {
        return maxSelectCount == 1 && (mode == 1);
    }

    /**
     * 已选中的条目，键为条目位置
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, Object> selectedItems = new HashMap<>();


    public CheckableListAdapter(Context context) {
        super(context);
        // Registers the adapter for its own row clicks so that selection is handled in
        // onItemClick.
        setOnItemClickListener(this);
    }
    /**
     * Returns this adapter so the call can be chained after construction.
     */
    public CheckableListAdapter setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
        return this;
    }

    /**
     * Marks the positions as checked without applying maxSelectCount and without calling the check
     * listener. It then rebinds every row so the CheckBoxes match the map.
     */
    public void selectPositions(int... positions) {
        for (int position: positions) {
            selectedItems.put(position, getItem(position));
        }
        notifyDataSetChanged();
    }
    /**
     * Switches to single selection but keeps positions already in the map. Several rows can
     * therefore stay ticked until a click on an unchecked row clears them.
     */
    public void reset() {
        setMaxSelectCount(1);
        setMode(1);
    }
    /**
     * 条目点击
     *@param recyclerView     RecyclerView对象
     * @param itemView       被点击的条目对象
     * @param position       被点击的条目位置
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // 如果已经选择了，就取消选择，但是单选模式下不能取消，因为单选就是必须选择一个
        if (selectedItems.containsKey(position)) {
            if (isSingleSelectMode()) {
                // 无操作
                return;
            }
            // 单选多选取消的时候 直接移除
            selectedItems.remove(position);
        } else {
            // 如果没有选中，并且最多只能选一个，就先清空之前的选择并刷新
            if (maxSelectCount == 1) {
                // Clearing before the size check lets a new pick replace the old one when only one
                // is allowed. The full refresh redraws the row that lost its tick.
                selectedItems.clear();
                notifyDataSetChanged();
            }
            // 点击多选的话 不用移除局部刷新即可
            if (selectedItems.size() >= maxSelectCount) {
                // 这里需要保证selectedItems.size最大不能超过最大选择个数
                ToastUtils.showShort(String.format(getString(R.string.select_max_hint), maxSelectCount));
                // Example: with maxSelectCount 3 and three rows checked, a fourth click shows the
                // hint with 3 and leaves the map unchanged.
                return;
            }
            // The item is stored as the map value so getSelectedItems returns the accounts and not
            // just positions. The listener hears only about checking, never about unchecking.
            selectedItems.put(position, getItem(position));
            checkListener.onItemChecked(getItem(position), position);
        }
        // Rebinds only the clicked row, which is enough when no other row changed.
        notifyItemChanged(position);
    }
    /**
     * Returns the live map, so changes made by the caller show up in the rows at their next bind.
     */
    public HashMap<Integer, Object> getSelectedItems() {
        return selectedItems;
    }
    public interface  OnItemCheckListener {
        void onItemChecked(LoginBean.DtstuDTO item, int position);
    }

    @NonNull
    @Override
    public CheckableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckableViewHolder();
    }

    public final class CheckableViewHolder extends BaseViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView className;
        private final CheckBox checkBox;

        public CheckableViewHolder() {
            super(R.layout.item_toggle_account);
            avatar = findViewById(R.id.img_tx);
            name = findViewById(R.id.tv_name);
            className = findViewById(R.id.tv_class);
            checkBox = findViewById(R.id.tv_select_checkbox);
        }
        @Override
        public void onBindView(int position) {
            name.setText(getItem(position).getStuname());

            // Joins the two class fields and the suffix 班 with no separator.
            className.setText(getItem(position).getBm() + getItem(position).getBj() + "班");

            // An empty avatar address falls back to the bundled default image. The image is
            // centre-cropped, then cut to a circle.
            ImageLoader.with(getContext()).load(TextUtils.isEmpty(getItem(position).getStuheadpic()) ? R.drawable.tx :
                    getItem(position).getStuheadpic()).transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).placeholder(R.drawable.tx).error(R.drawable.tx).into(avatar);
            // The tick state comes only from the selection map, so a recycled row cannot keep an
            // old tick.
            checkBox.setChecked(selectedItems.containsKey(position));
            // 最多只能选一个时CheckBox不可点击，否则禁用CheckBox
            if(maxSelectCount == 1) {
                // In both branches the CheckBox takes no taps of its own, so checking always goes
                // through onItemClick and the map.
                checkBox.setClickable(false);
            } else {
                checkBox.setEnabled(false);
            }
        }
    }
}
