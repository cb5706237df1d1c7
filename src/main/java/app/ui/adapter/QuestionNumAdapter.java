/*
 * Draws one numbered badge per quiz question and colors it by the question's isright value.
 */
package app.ui.adapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetDiaryTestQuizAndResultBean;
import com.hjq.shape.view.ShapeTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuestionNumAdapter extends BaseQuickAdapter<GetDiaryTestQuizAndResultBean.DtdataDTO, BaseViewHolder> {

    public QuestionNumAdapter() {
        super(R.layout.item_answers_num);
    }

    @Override
    public void convert(BaseViewHolder holder, GetDiaryTestQuizAndResultBean.DtdataDTO item) {
        // holder.getLayoutPosition() + 1 is added as an int before "" is appended, so 0 shows "1".
        holder.setText(R.id.tv_num, holder.getLayoutPosition() + 1 + "");

        // The view is cast to ShapeTextView because its drawable builder lets the background color
        // be changed in code.
        ShapeTextView shapeTextView = (ShapeTextView) holder.getView(R.id.tv_num);

        // An isright of 0 picks home_color_22, and any other value, not only 1, picks the accent
        // color. intoBackground applies the rebuilt shape to the view.
        int isRight = item.getIsright();
        shapeTextView.getShapeDrawableBuilder().setSolidColor(isRight==0? mContext.getResources().getColor(R.color.home_color_22): mContext.getResources().getColor(R.color.common_accent_color)).intoBackground();
    }

}
