// Stand-in for com.scwang.smart.refresh.layout.simple.SimpleComponent (SmartRefreshLayout, obfuscated d.m.a.a.b.e.b); extends the served class.
package d.m.a.a.b.e;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import d.m.a.a.b.a.RefreshKernel;
import d.m.a.a.b.a.RefreshLayout;
import d.m.a.a.b.a.f_2;
import d.m.a.a.b.b.RefreshState;

/**
 * The served layout calls the real names; each one passes on to the name that the subclasses
 * override, and what no subclass overrides ends in the served SimpleComponent.
 */
public abstract class b_2 extends SimpleComponent {

    /** mSpinnerStyle as the subclasses set it. */
    protected SpinnerStyle b_4;

    protected b_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return b_4 != null ? b_4 : super.getSpinnerStyle();
    }

    @Override
    public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                               @NonNull com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                               @NonNull com.scwang.smart.refresh.layout.constant.RefreshState newState) {
        onStateChanged(new RefreshLayout(refreshLayout), RefreshState.of(oldState), RefreshState.of(newState));
    }

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout.layout, oldState.state, newState.state);
    }

    @Override
    public void onInitialized(@NonNull com.scwang.smart.refresh.layout.api.RefreshKernel kernel,
                              int height, int maxDragHeight) {
        onInitialized(new RefreshKernel(kernel), height, maxDragHeight);
    }

    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        super.onInitialized(kernel.kernel, height, maxDragHeight);
    }

    @Override
    public void onStartAnimator(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                                int height, int maxDragHeight) {
        onStartAnimator(new RefreshLayout(refreshLayout), height, maxDragHeight);
    }

    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        l(refreshLayout, height, maxDragHeight);
    }

    /** onStartAnimator */
    public void l(@NonNull f_2 refreshLayout, int height, int maxDragHeight) {
        super.onStartAnimator(refreshLayout.layout, height, maxDragHeight);
    }

    @Override
    public int onFinish(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, boolean success) {
        return onFinish(new RefreshLayout(refreshLayout), success);
    }

    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return i(refreshLayout, success);
    }

    /** onFinish */
    public int i(@NonNull f_2 refreshLayout, boolean success) {
        return super.onFinish(refreshLayout.layout, success);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        d(colors);
    }

    /** setPrimaryColors */
    public void d(int... colors) {
        super.setPrimaryColors(colors);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return b(noMoreData);
    }

    /** setNoMoreData */
    public boolean b(boolean noMoreData) {
        return super.setNoMoreData(noMoreData);
    }
}
