package app.ui.adapter;

import com.edu.xpl.R;

import java.util.List;

import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;

/**
 * 册的测评记录（GetBookAnswerQuizDataBean.dttest），每行一次测评
 */
public final class BookChapterAdapter extends c_2<Object, e_2> {

    public BookChapterAdapter() {
        super(R.layout.item_book_chapter);
    }

    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        d2((List<Object>) data);
    }

    @Override
    protected void m0(e_2 holder, Object item) {
        holder.F0(R.id.tv_chapter_title, "第" + (holder.getLayoutPosition() + 1) + "次测评");
    }
}
