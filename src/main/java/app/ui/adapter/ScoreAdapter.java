package app.ui.adapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetDiaryTestQuizAndResultBean;

import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;

public class ScoreAdapter extends c_2<GetDiaryTestQuizAndResultBean.DtdataDTO, e_2> {

    /**
     * Offset added to every question number. Changing it does not redraw rows that are already
     * bound.
     */
    private int questionIndex;

    public ScoreAdapter() {
        super(R.layout.item_answers_score);
    }

    @Override
    public void m0(e_2 holder, GetDiaryTestQuizAndResultBean.DtdataDTO item) {
        // With questionIndex 5 and holder.getLayoutPosition() of 0, the title is "问答题6".
        holder.F0(R.id.tv_answer_title, "问答题" + (holder.getLayoutPosition() + questionIndex + 1))
                .F0(R.id.tv_score, item.getGetscore() + "分");
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

}
