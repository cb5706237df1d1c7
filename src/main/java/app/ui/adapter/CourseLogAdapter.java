/*
 * Binds a list of course log entries, each row showing a time, a name, a cover image with rounded
 * corners and two counts. BaseListAdapter holds the items and supplies getItem and getContext.
 * This adapter only creates its single holder type. Each holder finds its views once when it is
 * built and fills them again on every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.xpl.R;
import com.edu.xpl.http.api.courseLogListBean;

import app.base.BaseListAdapter;
import app.image.loader.ImageLoader;
import core.base.BaseRecyclerAdapter;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 *    desc   : 学生课程记录目录 适配器
 */
public final class CourseLogAdapter extends BaseListAdapter<courseLogListBean.DtkcDTO> {

    public CourseLogAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CourseLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseLogViewHolder();
    }

    public final class CourseLogViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final TextView timeText;
        private final TextView nameText;
        private final ImageView coverImage;
        private final TextView seeNumText;
        private final TextView notifyNumText;

        private CourseLogViewHolder() {
            super(R.layout.item_course_log_list);
            // Views are looked up once per holder and reused for every row the holder is recycled
            // into.
            timeText = findViewById(R.id.tv_time);
            nameText = findViewById(R.id.tv_name);
            coverImage = findViewById(R.id.img_course);
            seeNumText = findViewById(R.id.tv_see_num);
            notifyNumText = findViewById(R.id.tv_nofi_num);
        }

        @Override
        public void onBindView(int position) {
            timeText.setText(getItem(position).getTime());
            nameText.setText(getItem(position).getName());
            // The corner radius is 23 dp converted to pixels for the current screen, for example
            // 46 px at a density of 2. It is applied as a bitmap transformation, so the cover
            // image itself is clipped.
            ImageLoader.with(getContext()).load(getItem(position).getCover())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(23.0F))))
                    .into(coverImage);
            // If getSeeNum returns an int, passing it to setText directly would be read as a
            // string resource id; String.valueOf turns the count into display text.
            seeNumText.setText(String.valueOf(getItem(position).getSeeNum()));
            notifyNumText.setText(String.valueOf(getItem(position).getNotifyNum()));
        }
    }
}
