/*
 * Binds each book row of a series. It fills the title, introduction and reward text, shows the
 * read mark only for read books, and loads the cover through ImageLoader.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.xpl.R;
import com.edu.xpl.http.api.classOutDetailsBean;

import app.base.BaseListAdapter;
import app.image.loader.ImageLoader;

/**
 * 系列下的册列表：封面、书名、简介、奖励（award_r_fzlxid 为 1 是积分，其余是金币）、是否已读
 */
public final class BookListAdapter extends BaseListAdapter<classOutDetailsBean.DtbookData> {

    public BookListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseViewHolder {

        private final ImageView coverView;
        private final TextView titleView;
        private final TextView introView;
        private final TextView rewardView;
        private final TextView readView;

        private ViewHolder() {
            super(R.layout.item_book_list);
            coverView = findViewById(R.id.img_book_cover);
            titleView = findViewById(R.id.tv_book_title);
            introView = findViewById(R.id.tv_book_intro);
            rewardView = findViewById(R.id.tv_book_reward);
            readView = findViewById(R.id.tv_book_read);
        }

        @Override
        public void onBindView(int position) {
            classOutDetailsBean.DtbookData book = getItem(position);
            titleView.setText(book.getBook());
            introView.setText(book.getJieshao());
            // The reward unit depends only on award_r_fzlxid: 1 gives points, anything else gives
            // coins. For example, score 5 with id 1 reads "奖励5积分".
            rewardView.setText("奖励" + book.getAwardScore() + (book.getAwardRFzlxid() == 1 ? "积分" : "金币"));
            // isread 是文本，"1" 表示已读
            readView.setVisibility("1".equals(book.getIsread()) ? View.VISIBLE : View.GONE);
            // Glide loads against the holder's context, and the placeholder shows until the cover
            // arrives or if it fails.
            ImageLoader.with(getContext())
                    .load(book.getCoverpic())
                    .placeholder(R.drawable.i_zhanwei)
                    .into(coverView);
        }
    }
}
