/*
 * Lists per-question scores and titles each row by its position plus an offset set through
 * setQuestionIndex.
 */
package app.ui.adapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetDiaryTestQuizAndResultBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ScoreAdapter extends BaseQuickAdapter<GetDiaryTestQuizAndResultBean.DtdataDTO, BaseViewHolder> {

    /**
     * Offset added to the row position; it stays 0 until setQuestionIndex is called. Setting it
     * does not refresh rows already shown, which pick up the new value only when rebound.
     */
    private int questionIndex;

    public ScoreAdapter() {
        super(R.layout.item_answers_score);
    }

    @Override
    public void convert(BaseViewHolder holder, GetDiaryTestQuizAndResultBean.DtdataDTO item) {
        // With questionIndex 5 and holder.getLayoutPosition() of 0, the title is "问答题6".
        holder.setText(R.id.tv_answer_title, "问答题" + (holder.getLayoutPosition() + questionIndex + 1))
                .setText(R.id.tv_score, item.getGetscore() + "分");
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

}
