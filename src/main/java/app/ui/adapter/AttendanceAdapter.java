/*
 * Shows one attendance record per row in a list built on BaseListAdapter. onCreateViewHolder hands
 * out an AttendanceViewHolder, which inflates item_list_myclass and looks up its text views once.
 * bind then fills those views from getItem(position) and styles the status text by the attendance
 * type.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetStuPeriodDataBean;
import com.hjq.shape.view.ShapeTextView;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;

public final class AttendanceAdapter extends BaseListAdapter<GetStuPeriodDataBean.DtkaoqinDTO> {

    public AttendanceAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttendanceViewHolder();
    }

    public final class AttendanceViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {


        private TextView classNameText;
        private ShapeTextView typeView;
        private TextView yiwuNumText;
        private TextView checkTypeText;
        private TextView timeText;

        /**
         * The views are found once here, so bind only has to set values on them.
         */
        private AttendanceViewHolder() {
            super(R.layout.item_list_myclass);
            classNameText = findViewById(R.id.tv_class_name);
            typeView = findViewById(R.id.tv_type);
            yiwuNumText = findViewById(R.id.tv_yw_num);
            checkTypeText = findViewById(R.id.tv_cq_type);
            timeText = findViewById(R.id.tv_time);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int position) {
            timeText.setText(getItem(position).getTime());

            typeView.setText(getItem(position).getType());
            yiwuNumText.setText(getItem(position).getYwNum());
            // Class name and suffix are joined with no separator, so "Class" and "A" show as
            // "ClassA".
            classNameText.setText(getItem(position).getClassName() + getItem(position).getClassSuffix());
            checkTypeText.setText(getItem(position).getAttendanceType());
            // Only an exact match of the literal "出勤" takes the first branch, and every other
            // value gets the second style. Both branches set color and icon because rows are
            // reused, so a row must overwrite the style left by its previous item.
            if (getItem(position).getAttendanceType().equals("出勤")) {
                /**
                 * 出勤
                 */
                checkTypeText.setTextColor(getResources().getColor(R.color.home_color_ff15a05f));
                // The resource id goes in the second slot, which puts the icon above the text; the
                // zeros clear the other three sides.
                checkTypeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.i_chuqin, 0, 0);
            } else {
                /**
                 * 请假
                 */
                checkTypeText.setTextColor(getResources().getColor(R.color.home_color_EB5928));
                checkTypeText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.i_qingjia, 0, 0);
            }
        }
    }

}
