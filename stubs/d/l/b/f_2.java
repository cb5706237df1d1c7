// Stand-in for com.hjq.base.BaseDialog (AndroidProject), written from its callers.
package d.l.b;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with a transparent window, no title, and show listeners (m). Built by b_2.
 */
public class f_2 extends AppCompatDialog implements DialogInterface.OnShowListener {

    private final List<m> mShowListeners = new ArrayList<>();

    public f_2(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.setOnShowListener(this);
    }

    public void addOnShowListener(m listener) {
        mShowListeners.add(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        for (m listener : new ArrayList<>(mShowListeners)) {
            listener.c(this);
        }
    }

    /** A view of the dialog was clicked (b_2.T). */
    public interface i_2<V extends View> {
        void a(f_2 dialog, V view);
    }

    /** A key event reached the dialog. */
    public interface l_2 {
        boolean a(f_2 dialog, KeyEvent event);
    }

    /** The dialog was shown. */
    public interface m {
        void c(f_2 dialog);
    }

    /**
     * Builder of a f_2: H = setContentView, J = setGravity, v = setAnimStyle, F = setCancelable,
     * G = setCanceledOnTouchOutside, T = setOnClickListener(id, i_2), X = setText, a0 =
     * setVisibility, i =
     * addOnShowListener, j = create, f0 = show, l = dismiss, p = getDialog, u = postDelayed,
     * e1 = getContext.
     */
    @SuppressWarnings("unchecked")
    public static class b_2<B extends b_2<?>> implements d.l.b.m.b_2, d.l.b.m.g_2, d.l.b.m.m {

        private static final Handler HANDLER = new Handler(Looper.getMainLooper());

        private final Context mContext;
        private f_2 mDialog;
        private View mContentView;
        private int mGravity = Gravity.CENTER;
        private int mAnimStyle = -1;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private final List<m> mShowListeners = new ArrayList<>();
        private final SparseArray<i_2<? extends View>> mClickArray = new SparseArray<>();
        private l_2 mKeyListener;

        public b_2(Context context) {
            mContext = context;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        public Context e1() {
            return getContext();
        }

        public B H(@LayoutRes int id) {
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (mDialog != null) {
                mDialog.setContentView(view);
            }
            return (B) this;
        }

        public B J(int gravity) {
            mGravity = gravity;
            if (mDialog != null && mDialog.getWindow() != null) {
                mDialog.getWindow().setGravity(gravity);
            }
            return (B) this;
        }

        public B v(int id) {
            mAnimStyle = id;
            if (mDialog != null && mDialog.getWindow() != null && id != -1) {
                mDialog.getWindow().setWindowAnimations(id);
            }
            return (B) this;
        }

        public B F(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B G(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B i(m listener) {
            mShowListeners.add(listener);
            if (mDialog != null) {
                mDialog.addOnShowListener(listener);
            }
            return (B) this;
        }

        public B setOnKeyListener(l_2 listener) {
            mKeyListener = listener;
            return (B) this;
        }

        public B T(@IdRes int viewId, i_2<? extends View> listener) {
            mClickArray.put(viewId, listener);
            if (mDialog != null) {
                bindClick(viewId, listener);
            }
            return (B) this;
        }

        public B X(@IdRes int viewId, CharSequence text) {
            ((TextView) findViewById(viewId)).setText(text);
            return (B) this;
        }

        public B a0(@IdRes int viewId, int visibility) {
            findViewById(viewId).setVisibility(visibility);
            return (B) this;
        }

        public B setText(@IdRes int viewId, CharSequence text) {
            return X(viewId, text);
        }

        public B setVisibility(@IdRes int viewId, int visibility) {
            return a0(viewId, visibility);
        }

        public f_2 j() {
            mDialog = new f_2(mContext);
            if (mContentView != null) {
                mDialog.setContentView(mContentView);
            }
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                ViewGroup.LayoutParams contentParams = mContentView == null ? null : mContentView.getLayoutParams();
                params.width = contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.width;
                params.height = contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height;
                params.gravity = mGravity;
                if (mAnimStyle != -1) {
                    params.windowAnimations = mAnimStyle;
                }
                window.setAttributes(params);
            }
            for (m listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            if (mKeyListener != null) {
                mDialog.setOnKeyListener((dialog, keyCode, event) -> mKeyListener.a(mDialog, event));
            }
            for (int i = 0; i < mClickArray.size(); i++) {
                bindClick(mClickArray.keyAt(i), mClickArray.valueAt(i));
            }
            return mDialog;
        }

        @SuppressWarnings("rawtypes")
        private void bindClick(int viewId, i_2 listener) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(v -> listener.a(mDialog, v));
            }
        }

        public f_2 show() {
            return f0();
        }

        public f_2 f0() {
            if (mDialog == null) {
                j();
            }
            mDialog.show();
            return mDialog;
        }

        public void l() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public void dismiss() {
            l();
        }

        public f_2 p() {
            return mDialog;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public boolean u(Runnable runnable, long delayMillis) {
            return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView == null ? null : mContentView.findViewById(id);
        }
    }
}
