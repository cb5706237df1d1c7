// Stand-in for com.hjq.base.BasePopupWindow (AndroidProject), written from its callers.
package d.l.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow with show (g_2) and dismiss (f_2) listeners. Built by b_2.
 */
public class h_2 extends PopupWindow implements PopupWindow.OnDismissListener {

    private final List<g_2> mShowListeners = new ArrayList<>();
    private final List<f_2> mDismissListeners = new ArrayList<>();

    public h_2(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(g_2 listener) {
        mShowListeners.add(listener);
    }

    public void addOnDismissListener(f_2 listener) {
        mDismissListeners.add(listener);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        if (isShowing()) {
            return;
        }
        for (g_2 listener : new ArrayList<>(mShowListeners)) {
            listener.a(this);
        }
        super.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    @Override
    public void onDismiss() {
        for (f_2 listener : new ArrayList<>(mDismissListeners)) {
            listener.b(this);
        }
    }

    /** The popup was dismissed. */
    public interface f_2 {
        void b(h_2 popupWindow);
    }

    /** The popup is about to show. */
    public interface g_2 {
        void a(h_2 popupWindow);
    }

    /**
     * Builder of a h_2: t/u = setContentView, x = setGravity, p = setAnimStyle, a/b = add
     * dismiss/show listener, V = showAsDropDown, e = dismiss, g = getPopupWindow.
     */
    @SuppressWarnings("unchecked")
    public static class b_2<B extends b_2<?>> implements d.l.b.m.b_2, d.l.b.m.g_2, d.l.b.m.m {

        private final Context mContext;
        private View mContentView;
        private h_2 mPopupWindow;
        private int mGravity = Gravity.NO_GRAVITY;
        private int mAnimStyle = -1;
        private final List<g_2> mShowListeners = new ArrayList<>();
        private final List<f_2> mDismissListeners = new ArrayList<>();

        public b_2(Context context) {
            mContext = context;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        public B t(@LayoutRes int id) {
            return u(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B u(View view) {
            mContentView = view;
            if (mPopupWindow != null) {
                mPopupWindow.setContentView(view);
            }
            return (B) this;
        }

        public B x(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B p(int id) {
            mAnimStyle = id;
            if (mPopupWindow != null && id != -1) {
                mPopupWindow.setAnimationStyle(id);
            }
            return (B) this;
        }

        public B b(g_2 listener) {
            mShowListeners.add(listener);
            return (B) this;
        }

        public B a(f_2 listener) {
            mDismissListeners.add(listener);
            return (B) this;
        }

        public h_2 create() {
            mPopupWindow = new h_2(mContext);
            mPopupWindow.setContentView(mContentView);
            ViewGroup.LayoutParams params = mContentView == null ? null : mContentView.getLayoutParams();
            mPopupWindow.setWidth(params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width);
            mPopupWindow.setHeight(params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            if (mAnimStyle != -1) {
                mPopupWindow.setAnimationStyle(mAnimStyle);
            }
            for (g_2 listener : mShowListeners) {
                mPopupWindow.addOnShowListener(listener);
            }
            for (f_2 listener : mDismissListeners) {
                mPopupWindow.addOnDismissListener(listener);
            }
            return mPopupWindow;
        }

        public void V(View anchor) {
            if (mPopupWindow == null) {
                create();
            }
            mPopupWindow.showAsDropDown(anchor, 0, 0, mGravity);
        }

        public void e() {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }

        public h_2 g() {
            return mPopupWindow;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView == null ? null : mContentView.findViewById(id);
        }
    }
}
