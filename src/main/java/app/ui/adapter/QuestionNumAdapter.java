package app.ui.adapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetDiaryTestQuizAndResultBean;
import com.hjq.shape.view.ShapeTextView;

import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;

public class QuestionNumAdapter extends c_2<GetDiaryTestQuizAndResultBean.DtdataDTO, e_2> {

    public QuestionNumAdapter() {
        super(R.layout.item_answers_num);
    }

    @Override
    public void m0(e_2 holder, GetDiaryTestQuizAndResultBean.DtdataDTO item) {
        // holder.getLayoutPosition() + 1 is added as an int before "" is appended, so 0 shows "1".
        holder.F0(R.id.tv_num, holder.getLayoutPosition() + 1 + "");

        ShapeTextView shapeTextView = (ShapeTextView) holder.b0(R.id.tv_num);

        int isRight = item.getIsright();
        // isright 0 uses home_color_22. Every other value uses common_accent_color.
        shapeTextView.p().n0(isRight==0? W.getResources().getColor(R.color.home_color_22): W.getResources().getColor(R.color.common_accent_color)).R();
    }

}
