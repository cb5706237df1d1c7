/*
 * Lists test records as rows that show only their order. The items' content is never read.
 */
package app.ui.adapter;

import com.edu.xpl.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 册的测评记录（GetBookAnswerQuizDataBean.dttest），每行一次测评
 */
public final class BookChapterAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public BookChapterAdapter() {
        super(R.layout.item_book_chapter);
    }

    /**
     * Accepts a list of any element type and hands it to the adapter as its own list.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        setNewData((List<Object>) data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // The label comes from the layout position plus one, so the first row reads as the 1st
        // test.
        holder.setText(R.id.tv_chapter_title, "第" + (holder.getLayoutPosition() + 1) + "次测评");
    }
}
