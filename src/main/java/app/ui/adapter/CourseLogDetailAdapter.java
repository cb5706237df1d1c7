/*
 * Binds the task progress rows of a course log. Each row shows a type, a content text, a count,
 * and a progress bar that appears only for items whose state is 0. The single holder finds its
 * views once and rebinds them for each recycled row, reading items through getItem.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.xpl.R;
import com.edu.xpl.http.api.courseLogDetailsBean;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;

/**
 *    desc   : 学生课程记录进度 适配器
 */
public final class CourseLogDetailAdapter extends BaseListAdapter<courseLogDetailsBean.DttaskDTO> {

    public CourseLogDetailAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CourseLogDetailAdapter.CourseLogDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseLogDetailAdapter.CourseLogDetailViewHolder();
    }

    public final class CourseLogDetailViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {
        private TextView titleText;
        private TextView contentText;
        private TextView numText;
        private ProgressBar progressBar;

        private CourseLogDetailViewHolder() {
            super(R.layout.item_course_log_one);
            titleText = findViewById(R.id.tv_zy_type);
            contentText = findViewById(R.id.tv_zy_content);
            numText = findViewById(R.id.tv_zy_num);
            progressBar = findViewById(R.id.progressBar);

        }

        @Override
        public void onBindView(int position) {
            titleText.setText(getItem(position).getType());
            contentText.setText(getItem(position).getContent());
            numText.setText(getItem(position).getNum());
            // State 0 shows the bar. Any other state removes it from the layout with GONE,
            // although max and progress are still set below.
            progressBar.setVisibility(getItem(position).getState()==0 ? View.VISIBLE : View.GONE);
            // Max is set before progress because ProgressBar clamps progress to the current max.
            // With an old max of 100 and new values of max 200 and progress 150, setting progress
            // first would leave it at 100.
            progressBar.setMax(getItem(position).getMax());
            progressBar.setProgress(getItem(position).getProgress());
        }
    }
}
