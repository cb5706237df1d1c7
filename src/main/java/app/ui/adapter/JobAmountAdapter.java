/*
 * Shows task entries, each with a title, a course, a check-in count and a last submit time, plus
 * modify and delete buttons. On a button tap the holder resolves its current position and passes
 * the item at that position to the matching optional listener. The adapter itself neither edits
 * nor removes items, so the listener owner must update the list and notify the adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetOneCourseTaskBean;
import com.hjq.shape.view.ShapeTextView;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;
import androidx.annotation.NonNull;

public final class JobAmountAdapter extends BaseListAdapter<GetOneCourseTaskBean.ZyDTO> {

    /**
     * Both listeners are read at tap time, so they can be set after rows exist. While one is null,
     * the matching tap does nothing.
     */
    private OnModifyListener modifyListener;
    private OnDeleteListener deleteListener;

    public JobAmountAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public AmountViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AmountViewHolder();
    }

    public void setModifyListener(OnModifyListener listener) {
        this.modifyListener = listener;
    }

    public interface OnModifyListener {
        void onModify(GetOneCourseTaskBean.ZyDTO data);
    }

    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(GetOneCourseTaskBean.ZyDTO data);
    }

    public final class AmountViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {
        private final TextView tvJobTitle;
        private final TextView tvJobCourse;
        private final TextView tvJobCheckin;
        private final ShapeTextView modifyView;
        private final TextView deleteView;
        private final TextView tvJobTime;

        /**
         * Click listeners are attached once per holder here instead of in bind. This works because
         * the handlers look up the position when tapped instead of capturing one.
         */
        private AmountViewHolder() {
            super(R.layout.job_amount_item);
            tvJobTitle = findViewById(R.id.tv_job_amount_title);
            tvJobCourse = findViewById(R.id.tv_job_amount_course);
            tvJobCheckin = findViewById(R.id.tv_job_amount_checkin);
            modifyView = findViewById(R.id.tv_job_amount_modify);
            deleteView = findViewById(R.id.tv_job_amount_delete);
            tvJobTime = findViewById(R.id.tv_job_amount_time);

            modifyView.setOnClickListener(this::onModifyClick);
            deleteView.setOnClickListener(this::onDeleteClick);
        }

        private void onModifyClick(View v) {
            // The position is read again and range-checked on every tap. A value below 0, or at or
            // past getItemCount(), is dropped before it can reach getItem.
            int position = getViewHolderPosition();
            if (position >= 0 && position < getItemCount() && modifyListener != null) {
                modifyListener.onModify(getItem(position));
            }
        }

        private void onDeleteClick(View v) {
            // Same guard as onModifyClick. The delete listener receives the item itself, not its
            // position.
            int position = getViewHolderPosition();
            if (position >= 0 && position < getItemCount() && deleteListener != null) {
                deleteListener.onDelete(getItem(position));
            }
        }

        @Override
        public void bind(int position) {
            GetOneCourseTaskBean.ZyDTO item = getItem(position);
            tvJobTitle.setText(item.getTitle());
            tvJobCourse.setText(item.getCourseName());
            // The values are appended directly after the fixed labels, with no separator between
            // them.
            tvJobCheckin.setText("打卡次数" + item.getCheckinCount());
            tvJobTime.setText("最后提交时间" + item.getLastSubmitTime());
        }
    }
}
