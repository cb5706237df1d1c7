/*
 * Shows a student list where tapping a row toggles its selection and a per-row edit icon reports
 * the student to a listener. The adapter registers itself as its own item-click listener and keeps
 * selected row positions in a set. Each tap refreshes the tapped row and pushes the new count to
 * OnSelectionChangedListener. bind reads the same set to tick each checkbox, and getSelectedIds
 * turns the set back into comma-joined student ids through getItem.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.StuListBean;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;

import java.util.HashSet;
import java.util.Set;

public class StudentSelectAdapter extends BaseListAdapter<StuListBean.StuDTO> implements BaseRecyclerAdapter.ItemClickListener {

    public StudentSelectAdapter(Context context) {
        super(context);
        setOnItemClickListener(this); // 设置点击事件监听
    }

    @NonNull
    @Override
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StudentViewHolder();
    }

    @SuppressLint("UseSparseArrays")
    private final HashSet<Integer> selectedPositions = new HashSet<>();
    private OnEditClickListener itemListener;
    private OnSelectionChangedListener selectionListener;

    // 编辑点击回调接口
    public void setItemListener(OnEditClickListener listener) {
        this.itemListener = listener;
    }

    // 选择变化回调接口
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount);
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * A first tap on a row adds its position and a second tap removes it. Only that row is
     * redrawn, since no other row's checkbox depends on it.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifyItemChanged(position);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedPositions.size());
        }
    }

    // 清除选择
    public void clearSelection() {
        selectedPositions.clear();
        // Every row is redrawn because any of them may have been ticked.
        notifyDataSetChanged();
    }

    // 获取选中的位置集合
    public Set<Integer> getSelectedPositions() {
        // Returns the adapter's own set rather than a copy, so later taps and clearSelection show
        // through it.
        return selectedPositions;
    }

    // 获取选中数量
    public int getSelectedCount() {
        return selectedPositions.size();
    }

    // 获取选中的ID列表
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        boolean isFirst = true;
        for (Integer position : selectedPositions) {
            // Null positions and positions outside 0..getItemCount()-1 are skipped, so getItem is
            // never asked for a missing row. With positions {0, 2} whose stuids are 7 and 9, the
            // result is "7,9" or "9,7", since a HashSet fixes no order. No selection gives an
            // empty string.
            if (position != null && position >= 0 && position < getItemCount()) {
                // isFirst keeps a comma from coming before the first id, so the result has no
                // leading or trailing comma.
                if (!isFirst) {
                    ids.append(",");
                }
                ids.append(getItem(position).getStuid());
                isFirst = false;
            }
        }
        return ids.toString();
    }

    // 判断是否有选中的项
    public boolean hasSelection() {
        return !selectedPositions.isEmpty();
    }

    /**
     * 学生
     */
    public final class StudentViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {
        private final TextView nameText;
        private final TextView birthText;
        private final AppCompatCheckBox checkBox;
        private final ImageView editButton;

        public StudentViewHolder() {
            super(R.layout.item_tuition_student);
            nameText = findViewById(R.id.tv_student_name);
            birthText = findViewById(R.id.tv_student_bir);
            checkBox = findViewById(R.id.cb_student_check);
            editButton = findViewById(R.id.tv_edit);
        }

        private void notifyEdit(int position,View itemView){
            if(itemListener != null){
                itemListener.onEditClick(position, getItem(position));
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int position) {
            StuListBean.StuDTO student = getItem(position);
            nameText.setText("姓名：" + student.getStuname());
            birthText.setText("生日：" + student.getStubirthday());
            // The tick is recomputed from the set on each bind, so a reused row never keeps its
            // previous row's tick.
            checkBox.setChecked(selectedPositions.contains(position));
            // The lambda captures this bind's position, and rebinding replaces it.
            editButton.setOnClickListener(v-> notifyEdit(position,v));
        }
    }

    public interface OnEditClickListener {
        void onEditClick(int position, StuListBean.StuDTO student);
    }


}
