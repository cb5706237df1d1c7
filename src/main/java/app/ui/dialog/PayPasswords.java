/*
 * Builds a payment-password dialog with a title, subtitle, amount line, a password indicator and a
 * 3-column on-screen number pad. Taps on the pad reach onItemClick, which adds a digit to or
 * removes the last one from a buffer of at most six keys, then sets the indicator to the buffer's
 * size. Once six digits are held, notifyComplete runs 300 ms later, dismisses the dialog if
 * autoDismiss is on and passes the joined digits to the Callback. The close icon goes through
 * onClick instead, which dismisses under the same flag and calls onCancel.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.widget.PasswordView;

import app.aop.SingleClick;
import app.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.Arrays;
import java.util.LinkedList;

/**
 *
 * 密码输入对话框
 * 
 */
public final class PayPasswords {

    /**
     * Receives either the finished password or the close action, each with the dialog obtained
     * from getDialog().
     */
    public interface Callback {

        /**
         * 密码输入完成时回调
         *
         * @param password          输入完成的密码
         */
        void onComplete(BaseDialog dialog, String password);

        /**
         * 点击关闭时回调
         */
        void onCancel(BaseDialog dialog);
    }

    /**
     * The builder is also the item click listener of its own keypad adapter, so keypad input and
     * dialog state live in one object.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final TextView mTitleView;
        private final ImageView mCloseView;
        private final TextView mSubTitleView;
        private final TextView mMoneyView;
        private final PasswordView mPasswordView;
        private final RecyclerView mKeyboardView;
        private final KeyboardAdapter mKeyboardAdapter;
        /**
         * Keypad labels in grid order: 1-2-3, 4-5-6, 7-8-9, then a blank cell, 0 and the delete
         * cell. onItemClick reads the digit as KEYS[position], so this order must match the
         * positions the adapter treats as empty (9) and delete (11).
         */
        private final static String[] KEYS = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

        /** 是否自动关闭 */
        private boolean autoDismiss = true;
        /**
         * Digits entered so far, in tap order and capped at six. Its size drives the PasswordView
         * and its contents become the password.
         */
        private final LinkedList<String> inputBuffer = new LinkedList<>();
        /** 点击监听器 */
        @Nullable
        private Callback listener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.pay_password_dialog);
            setCancelable(false);

            mTitleView = findViewById(R.id.tv_pay_title);
            mCloseView = findViewById(R.id.iv_pay_close);
            mSubTitleView = findViewById(R.id.tv_pay_sub_title);
            mMoneyView = findViewById(R.id.tv_pay_money);
            mPasswordView = findViewById(R.id.pw_pay_view);
            mKeyboardView = findViewById(R.id.rv_pay_list);

            // Registers the builder as click listener for the close icon; onClick reacts to that
            // view only.
            setOnClickListener(mCloseView);

            mKeyboardAdapter = new KeyboardAdapter(getContext());
            // The adapter shows KEYS in the same order, which keeps a clicked position mapped back
            // to KEYS[position].
            mKeyboardAdapter.setData(Arrays.asList(KEYS));
            mKeyboardAdapter.setOnItemClickListener(this);
            mKeyboardView.setAdapter(mKeyboardAdapter);
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setSubTitle(@StringRes int id) {
            return setSubTitle(getString(id));
        }

        public Builder setSubTitle(CharSequence text) {
            mSubTitleView.setText(text);
            return this;
        }

        public Builder setMoney(@StringRes int id) {
            return setMoney(getString(id));
        }

        public Builder setMoney(CharSequence text) {
            mMoneyView.setText(text);
            return this;
        }

        /**
         * 设置是否点击后自动关闭
         */
        public Builder setDismissOnClose(boolean dismiss) {
            // With false, neither closing nor completing dismisses the dialog, and the caller has
            // to do it from the Callback.
            autoDismiss = dismiss;
            return this;
        }

        public Builder setListener(Callback listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Dismissal comes before the callback. With no listener set, closing only dismisses,
            // or does nothing when autoDismiss is false.
            if (view == mCloseView) {
                if (autoDismiss) {
                    dismiss();
                }
                if (listener == null) {
                    return;
                }
                listener.onCancel(getDialog());
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            switch (mKeyboardAdapter.getItemViewType(position)) {
                case KeyboardAdapter.TYPE_EMPTY:
                    break;
                case KeyboardAdapter.TYPE_NORMAL:
                    // 最多输入 6 位
                    if (inputBuffer.size() < 6) {
                        inputBuffer.add(KEYS[position]);
                    }

                    // This check runs on every digit tap, so a tap while six digits are already
                    // held schedules notifyComplete again.
                    if (inputBuffer.size() == 6) {
                        // Because the call is delayed, setLength below updates the indicator to
                        // six before notifyComplete runs.
                        postDelayed(this::notifyComplete, 300);
                    }
                    break;
                case KeyboardAdapter.TYPE_DELETE:
                    // Delete on an empty buffer does nothing, which keeps removeLast from throwing
                    // NoSuchElementException.
                    if (inputBuffer.size() != 0) {
                        inputBuffer.removeLast();
                    }
                    break;
                default:
                    break;
            }

            // Runs for every cell type, blank cells included, so the indicator always equals the
            // buffer size after a tap.
            mPasswordView.setLength(inputBuffer.size());
        }

        /**
         * 当键盘长度等于密码长度时通知密码完成
         */
        private void notifyComplete() {
            // Joins the buffer in tap order; for example, taps 1,2,3,4,5,6 give "123456". The
            // buffer is not cleared here.
            if (autoDismiss) {
                dismiss();
            }

            StringBuilder builder = new StringBuilder();
            for (String item : inputBuffer) {
                builder.append(item);
            }

            if (listener == null) {
                return;
            }
            listener.onComplete(getDialog(), builder.toString());
        }

        /**
         * Maps the twelve KEYS to three cell kinds by position and lays them out as a keypad.
         */
        public final static class KeyboardAdapter extends BaseListAdapter<String> {

            /** Item 类型：普通列表项 */
            private final static int TYPE_NORMAL = 0;
            /** Item 类型：删除按钮 */
            private final static int TYPE_DELETE = 1;
            /** Item 类型：空列表项 */
            private final static int TYPE_EMPTY = 2;

            private KeyboardAdapter(Context context) {
                super(context);
            }

            @Override
            public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
                // Three columns turn the twelve keys into four rows.
                return new GridLayoutManager(getContext(), 3);
            }

            @Override
            public int getItemViewType(int position) {
                // 第 10 位是空的
                if (position == 9) {
                    return TYPE_EMPTY;
                }
                // 第 12 位是删除
                if (position == 11) {
                    return TYPE_DELETE;
                }
                // 其余是数字键
                return TYPE_NORMAL;
            }

            @NonNull
            @Override
            public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Blank and delete cells use fixed layouts through DefaultViewHolder; only digit
                // cells bind text.
                switch (viewType) {
                    case TYPE_EMPTY:
                        return new DefaultViewHolder(R.layout.pay_password_empty_item);
                    case TYPE_DELETE:
                        return new DefaultViewHolder(R.layout.pay_password_delete_item);
                    default:
                        return new KeyViewHolder();
                }
            }

            public final class KeyViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

                private final TextView textView;

                private KeyViewHolder() {
                    super(R.layout.pay_password_normal_item);
                    // The root view of the normal item layout is cast directly to TextView.
                    textView = (TextView) getItemView();
                }

                @Override
                public void onBindView(int position) {
                    // getItem(position) returns the KEYS label at that position.
                    textView.setText(getItem(position));
                }
            }
        }
    }
}
