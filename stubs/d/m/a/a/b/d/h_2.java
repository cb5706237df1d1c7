// Stand-in for com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener (SmartRefreshLayout, obfuscated d.m.a.a.b.d.h); the served layout calls it by the real names.
package d.m.a.a.b.d;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import d.m.a.a.b.a.f_2;

public interface h_2 extends OnRefreshLoadMoreListener {

    /** onRefresh */
    void M(@NonNull f_2 refreshLayout);

    /** onLoadMore */
    void x0(@NonNull f_2 refreshLayout);

    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
        M(new f_2(refreshLayout));
    }

    @Override
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        x0(new f_2(refreshLayout));
    }
}
