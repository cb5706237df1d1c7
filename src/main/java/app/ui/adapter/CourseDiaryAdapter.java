/*
 * Binds a teacher's course-diary rows and holds the school and class context that each row shows
 * and that the editor receives. Paging appends through addData. The state switch and the publish
 * link report to optional listeners, and edit opens the diary editor with the row's fields and the
 * held context. All three click handlers check the holder's current position first.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetCourseDiaryListBean;
import com.edu.xpl.ui.activity.ClassCourseDiaryEditActivity;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseListAdapter;

/**
 * 教师的课程日志列表：每行有启用开关、编辑（进入日志编辑页）和布置作业
 */
public final class CourseDiaryAdapter extends BaseListAdapter<GetCourseDiaryListBean.DtrzDTO> {

    private String userId;
    /**
     * The school and class fields feed both the row subtitle and the editor extras, so set them
     * before rows are bound or edited.
     */
    private int schoolId;
    private String schoolName;
    private int classId;
    private String className;

    @Nullable
    private OnCheckListener checkListener;
    @Nullable
    private OnPublishListener publishListener;

    public CourseDiaryAdapter(Context context) {
        super(context);
    }

    /** 追加下一页 */
    public void addData(List<GetCourseDiaryListBean.DtrzDTO> list) {
        List<GetCourseDiaryListBean.DtrzDTO> data = getData();
        // With no list yet, the first page is copied into a new list. Later pages are appended to
        // the list the adapter already holds, and only the inserted range is notified.
        if (data == null) {
            setData(new ArrayList<>(list));
            return;
        }
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSchoolInfo(int schoolId, String schoolName) {
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        // Every row's subtitle includes the school and class names, so all rows are rebound.
        notifyDataSetChanged();
    }

    public void setClassInfo(int classId, String className) {
        this.classId = classId;
        this.className = className;
        notifyDataSetChanged();
    }

    public void setCheckListener(@Nullable OnCheckListener listener) {
        checkListener = listener;
    }

    public void setPublishListener(@Nullable OnPublishListener listener) {
        publishListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /** 开关被用户切换 */
    public interface OnCheckListener {
        /**
         * checked is the switch's state after the user's tap. position is the row index at that
         * moment.
         */
        void onCheck(int rzid, boolean checked, int position);
    }

    /** 布置作业 */
    public interface OnPublishListener {
        void onPublish(GetCourseDiaryListBean.DtrzDTO item);
    }

    public final class ViewHolder extends BaseViewHolder {

        private final TextView titleView;
        private final TextView classView;
        private final SwitchCompat stateView;

        private ViewHolder() {
            super(R.layout.item_course_diary);
            titleView = findViewById(R.id.tv_diary_title);
            classView = findViewById(R.id.tv_diary_class);
            stateView = findViewById(R.id.sw_diary_state);
            // 只有用户点击才上报，绑定数据时不触发
            stateView.setOnClickListener(view -> {
                int position = getViewHolderPosition();
                // A row that has been removed or has not yet been laid out gives a position
                // outside the data and is ignored.
                if (checkListener != null && position >= 0 && position < getCount()) {
                    checkListener.onCheck(getItem(position).getRzid(), stateView.isChecked(), position);
                }
            });
            findViewById(R.id.tv_diary_publish).setOnClickListener(view -> {
                int position = getViewHolderPosition();
                if (publishListener != null && position >= 0 && position < getCount()) {
                    publishListener.onPublish(getItem(position));
                }
            });
            findViewById(R.id.tv_diary_edit).setOnClickListener(view -> {
                int position = getViewHolderPosition();
                if (position >= 0 && position < getCount()) {
                    openEditor(getItem(position));
                }
            });
        }

        @Override
        public void onBindView(int position) {
            GetCourseDiaryListBean.DtrzDTO item = getItem(position);
            titleView.setText(item.getRztitle());
            // A missing school or class name prints as empty, so the subtitle still has its date
            // and spacing.
            classView.setText(item.getRzdate() + " " + (schoolName == null ? "" : schoolName) + " " + (className == null ? "" : className));
            // Only state 1 shows as enabled. Any other value shows as off.
            stateView.setChecked(item.getState() == 1);
        }
    }

    /**
     * Passes the row's id, title, date and picture together with the held school and class, using
     * the editor's extra keys. It starts from the adapter's context.
     */
    private void openEditor(GetCourseDiaryListBean.DtrzDTO item) {
        Intent intent = new Intent(getContext(), ClassCourseDiaryEditActivity.class);
        intent.putExtra(ClassCourseDiaryEditActivity.KEY_DIARY_ID, item.getRzid());
        intent.putExtra(ClassCourseDiaryEditActivity.KEY_DIARY_TITLE, item.getRztitle());
        intent.putExtra(ClassCourseDiaryEditActivity.KEY_DIARY_DATE, item.getRzdate());
        intent.putExtra(ClassCourseDiaryEditActivity.KEY_DIARY_PIC, item.getRzpic());
        intent.putExtra(ClassCourseDiaryEditActivity.KEY_DEPT_ID, schoolId);
        intent.putExtra(ClassCourseDiaryEditActivity.KEY_CLASS_ID, classId);
        intent.putExtra(ClassCourseDiaryEditActivity.KEY_CAMPUS_NAME, schoolName);
        intent.putExtra(ClassCourseDiaryEditActivity.KEY_CLASS_NAME, className);
        getContext().startActivity(intent);
    }
}
