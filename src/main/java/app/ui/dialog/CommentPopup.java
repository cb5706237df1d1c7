/*
 * A bottom dialog for one work's comments. Its builder holds the comment list that both the
 * ListView adapter and the long-press handler read. setComments replaces that list and pushes the
 * new count to the count label and to the send listener. Deleting, liking and sending are only
 * reported to listeners; the dialog changes its list only when setComments is called again.
 */
package app.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xpl.R;
import com.edu.xpl.http.api.GetOpusPingLunBean;

import java.util.ArrayList;
import java.util.List;

import com.hjq.base.BaseDialog;

/**
 * Comments of a work, shown from the bottom: the work (avatar, title, text), its comments with a
 * like button each, and a line to write a new comment. A long press on a comment deletes it.
 */
public final class CommentPopup {

    private CommentPopup() {
    }

    public static final class CommentPopupBuilder extends BaseDialog.Builder<CommentPopupBuilder> {

        private final TextView titleView;
        private final ImageView avatarView;
        private final TextView contentView;
        private final TextView countView;
        private final EditText inputView;
        /**
         * The single source for the adapter and the long-press lookup. Positions in the list view
         * index straight into it.
         */
        private final List<GetOpusPingLunBean.DtpinglunDTO> comments = new ArrayList<>();
        private final CommentAdapter adapter = new CommentAdapter();
        private OnDeleteCommentListener deleteListener;
        private OnZanClickListener zanListener;
        private OnCommentSendListener sendListener;

        public CommentPopupBuilder(Activity activity) {
            super(activity);
            setContentView(R.layout.comment_popup);
            setGravity(Gravity.BOTTOM);
            titleView = findViewById(R.id.tv_comment_title);
            avatarView = findViewById(R.id.iv_comment_avatar);
            contentView = findViewById(R.id.tv_comment_content);
            countView = findViewById(R.id.tv_comment_count);
            inputView = findViewById(R.id.et_comment_input);
            ListView listView = findViewById(R.id.lv_comment_list);
            listView.setAdapter(adapter);
            // Returning true consumes the long press even without a listener. The comment stays
            // listed until the caller supplies a new list.
            listView.setOnItemLongClickListener((parent, view, position, id) -> {
                if (deleteListener != null) {
                    deleteListener.onDelete(comments.get(position));
                }
                return true;
            });
            // Both the close and send views route to onClick below.
            setOnClickListener(R.id.iv_comment_close, R.id.tv_comment_send);
        }

        public CommentPopupBuilder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        public CommentPopupBuilder setAvatarUrl(String url) {
            Glide.with(getContext()).load(url).placeholder(R.drawable.tx).circleCrop().into(avatarView);
            return this;
        }

        public CommentPopupBuilder setContent(String content) {
            contentView.setText(content);
            return this;
        }

        /**
         * Replaces the comments; the listener hears the new count.
         */
        public CommentPopupBuilder setComments(List<GetOpusPingLunBean.DtpinglunDTO> list) {
            comments.clear();
            // A null list clears the comments and counts as 0.
            if (list != null) {
                comments.addAll(list);
            }
            adapter.notifyDataSetChanged();
            // The label and the listener get the same size, e.g. three comments give "共3条评论" and
            // onCountChanged(3).
            countView.setText("共" + comments.size() + "条评论");
            if (sendListener != null) {
                sendListener.onCountChanged(comments.size());
            }
            return this;
        }

        public CommentPopupBuilder setOnDeleteCommentListener(OnDeleteCommentListener listener) {
            deleteListener = listener;
            return this;
        }

        public CommentPopupBuilder setOnZanClickListener(OnZanClickListener listener) {
            zanListener = listener;
            return this;
        }

        public CommentPopupBuilder setOnCommentSendListener(OnCommentSendListener listener) {
            sendListener = listener;
            if (listener != null) {
                // The current count is reported right away, so a listener set after setComments
                // still learns it.
                listener.onCountChanged(comments.size());
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_comment_close) {
                dismiss();
            } else if (view.getId() == R.id.tv_comment_send) {
                // Input that is empty after trimming is ignored and stays in the field. Otherwise
                // the field is cleared before the listener runs, even when no listener is set.
                String text = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                inputView.setText("");
                if (sendListener != null) {
                    sendListener.onCommentSend(text);
                }
            }
        }

        private final class CommentAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return comments.size();
            }

            @Override
            public GetOpusPingLunBean.DtpinglunDTO getItem(int position) {
                return comments.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, because comments carry no stable id here.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused and fully rebound below, so no value from a previous
                // comment remains.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_popup_item, parent, false);
                GetOpusPingLunBean.DtpinglunDTO comment = getItem(position);
                Glide.with(view).load(comment.getHeadpic()).placeholder(R.drawable.tx).circleCrop()
                        .into((ImageView) view.findViewById(R.id.iv_comment_item_avatar));
                ((TextView) view.findViewById(R.id.tv_comment_item_name)).setText(comment.getName());
                ((TextView) view.findViewById(R.id.tv_comment_item_content)).setText(comment.getContent());
                ((TextView) view.findViewById(R.id.tv_comment_item_time)).setText(comment.getTime());
                ImageView zanView = view.findViewById(R.id.iv_comment_item_zan);
                // isZan equal to 1 shows the liked icon. Any other value shows the unliked one.
                zanView.setImageResource(comment.getIsZan() == 1 ? R.drawable.i_zan3 : R.drawable.i_zan1);
                // The listener is reset on every bind, so a recycled row reports the comment it
                // shows now.
                zanView.setOnClickListener(v -> {
                    if (zanListener != null) {
                        zanListener.onZanClick(comment);
                    }
                });
                return view;
            }
        }

        public interface OnDeleteCommentListener {
            void onDelete(GetOpusPingLunBean.DtpinglunDTO comment);
        }

        public interface OnZanClickListener {
            void onZanClick(GetOpusPingLunBean.DtpinglunDTO comment);
        }

        public interface OnCommentSendListener {

            void onCommentSend(String content);

            /**
             * The number of comments shown changed.
             */
            void onCountChanged(int count);
        }
    }
}
