/*
 * Binds home-page task cards. An item whose state is 99 is drawn as an assessment card, and its
 * status text and button label come from a desc code of "0", "1" or "-1". Any other item is a
 * regular card whose background, button fill, icons and desc colour cycle through three styles by
 * row position. Because rows are recycled, each branch resets what the other branch may have set.
 * setDrawable is the shared helper that puts one drawable on a chosen side of a TextView.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.getStuMainPageDataBean;
import com.hjq.shape.view.ShapeButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import androidx.core.content.ContextCompat;

public class HomeTaskAdapter extends BaseQuickAdapter<getStuMainPageDataBean.DttaskDTO, BaseViewHolder> {
    private String text;
    private int levelBackgrounds[] = {R.drawable.bg_lv, R.drawable.bg_lv, R.drawable.bg_lv2, R.drawable.bg_lv2};
    private int dailyReadBackgrounds[] = {R.drawable.bg_meiriyuedu, R.drawable.bg_meiriyuedu, R.drawable.bg_meiriyuedu, R.drawable.bg_meiriyuedu};
    private int listenBackgrounds[] = {R.drawable.bg_tingluyin, R.drawable.bg_tingluyin, R.drawable.bg_ju2, R.drawable.bg_ju2};
    private int textColors[] = {R.color.black, R.color.black, R.color.black, R.color.black};

    public HomeTaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Loads Res through the row's context and sizes it to its intrinsic bounds. direction "left",
     * "right" or "top" picks that side, and any other string puts the drawable at the bottom.
     * Passing null for the other three sides clears them, so each call leaves a single drawable on
     * tv. If getDrawable returns null, tv is left as it was.
     */
    private void setDrawable(BaseViewHolder holder, int Res, TextView tv, String direction) {
        Drawable leftDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), Res);
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            if (direction.equals("left")) {
                tv.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            } else if (direction.equals("right")) {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
            } else if (direction.equals("top")) {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, leftDrawable, null, null);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, leftDrawable);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder holder, getStuMainPageDataBean.DttaskDTO dttaskDTO) {
        TextView tv_name = (TextView) holder.getView(R.id.job_name);
        TextView tv_desc = (TextView) holder.getView(R.id.job_desc);
        ShapeButton sb_stats = (ShapeButton) holder.getView(R.id.job_stats);
        //是否测评作业
        if (dttaskDTO.getState() == 99) {
            // The desc view is forced visible here because a regular card bound earlier may have
            // hidden it for an empty desc.
            holder.setText(R.id.job_name, dttaskDTO.getName())
                    .setTextColor(R.id.job_name, holder.itemView.getResources().getColor(R.color.home_color_15A05F))
                    .setBackgroundRes(R.id.layout, R.drawable.bg_ceping)
                    .setVisible(R.id.job_desc, true);
            // The name icon goes on the right and replaces any right icon a regular card left
            // there.
            setDrawable(holder, R.drawable.icon_cp1, tv_name, "right");
            // A row reused from a regular card drops that card's desc icon and button colour.
            tv_desc.setCompoundDrawables(null, null, null, null);
            // A solid colour of 0 is fully transparent in ARGB, so the button loses the fill a
            // regular card style gave it.
            sb_stats.getShapeDrawableBuilder().setSolidColor(0).intoBackground();
            // desc is matched against the codes "0", "1" and "-1". For "1", the result value is
            // appended to the status text.
            if (dttaskDTO.getDesc().equals("0")) {
                holder.setText(R.id.job_desc, "批改中")
                        .setText(R.id.job_stats, "查看详情")
                        .setTextColor(R.id.job_desc, holder.itemView.getResources().getColor(R.color.home_color_E59535));
            } else if (dttaskDTO.getDesc().equals("1")) {
                holder.setText(R.id.job_desc, "已完成" + dttaskDTO.getResult())
                        .setText(R.id.job_stats, "查看详情")
                        .setTextColor(R.id.job_desc, holder.itemView.getResources().getColor(R.color.home_color_17));
            } else if (dttaskDTO.getDesc().equals("-1")) {
                holder.setText(R.id.job_desc, "未完成")
                        .setText(R.id.job_stats, "立即答题")
                        .setTextColor(R.id.job_desc, holder.itemView.getResources().getColor(R.color.home_color_E59535));
            } else {
                // For any other code, convert returns here after the name, background and icons
                // are set. The desc and button texts are left as they already were on the view.
                return;
            }
        } else {
            // For a regular card, desc is shown as given and hidden when TextUtils.isEmpty is true
            // for it, which covers both null and "". The button label depends on state: 0 gives
            // the first label and any other value gives the second.
            holder.setText(R.id.job_name, dttaskDTO.getName())
                    .setTextColor(R.id.job_name, holder.itemView.getResources().getColor(textColors[0]))
                    .setText(R.id.job_desc, dttaskDTO.getDesc())
                    .setVisible(R.id.job_desc, !TextUtils.isEmpty(dttaskDTO.getDesc()))
                    .setText(R.id.job_stats, dttaskDTO.getState() == 0 ? "未完成" : "已完成");
            // The style index is the layout position modulo 3, so positions 0, 3 and 6 share style
            // 0, and position 7 gives 1. The style follows the slot, not the item. The default
            // branch is taken only for a negative position, since -1 % 3 is -1 in Java, and that
            // leaves the previous style in place.
            int pos = holder.getLayoutPosition() % 3;
            switch (pos) {
                case 0:
                    // Each case sets the background, button fill, name icon, desc icon and desc
                    // colour together, so a recycled row carries nothing over from another style
                    // or from the assessment branch.
                    holder.setBackgroundRes(R.id.layout, levelBackgrounds[2]);
                    sb_stats.getShapeDrawableBuilder().setSolidColor(-11227242).intoBackground();
                    setDrawable(holder, R.drawable.icon_zuoye, tv_name, "right");
                    setDrawable(holder, R.drawable.icon_wanchengliang1, tv_desc, "left");
                    tv_desc.setTextColor(holder.itemView.getResources().getColor(R.color.home_color_34));
                    break;
                case 1:
                    holder.setBackgroundRes(R.id.layout, dailyReadBackgrounds[0]);
                    sb_stats.getShapeDrawableBuilder().setSolidColor(-6851108).intoBackground();
                    setDrawable(holder, R.drawable.i_2, tv_name, "right");
                    setDrawable(holder, R.drawable.icon_wanchengliang3, tv_desc, "left");
                    tv_desc.setTextColor(holder.itemView.getResources().getColor(R.color.home_color_9775DC));
                    break;
                case 2:
                    holder.setBackgroundRes(R.id.layout, listenBackgrounds[2]);
                    sb_stats.getShapeDrawableBuilder().setSolidColor(-1006006).intoBackground();
                    setDrawable(holder, R.drawable.i_3, tv_name, "right");
                    setDrawable(holder, R.drawable.icon_wanchengliang2, tv_desc, "left");
                    tv_desc.setTextColor(holder.itemView.getResources().getColor(R.color.home_color_F0A64A));
                    break;
                default:
                    break;
            }
        }
    }
}
