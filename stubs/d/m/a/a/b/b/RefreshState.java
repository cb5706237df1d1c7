// Stand-in for com.scwang.smart.refresh.layout.constant.RefreshState (SmartRefreshLayout, obfuscated package d.m.a.a.b.b): one instance for each served state, so == compares states.
package d.m.a.a.b.b;

import androidx.annotation.NonNull;

public final class RefreshState {

    private static final com.scwang.smart.refresh.layout.constant.RefreshState[] STATES =
            com.scwang.smart.refresh.layout.constant.RefreshState.values();
    private static final RefreshState[] ALL = new RefreshState[STATES.length];

    static {
        for (com.scwang.smart.refresh.layout.constant.RefreshState state : STATES) {
            ALL[state.ordinal()] = new RefreshState(state);
        }
    }

    public static final RefreshState PullDownToRefresh =
            of(com.scwang.smart.refresh.layout.constant.RefreshState.PullDownToRefresh);
    public static final RefreshState Refreshing =
            of(com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing);

    /** The served state it stands for. */
    public final com.scwang.smart.refresh.layout.constant.RefreshState state;

    private RefreshState(com.scwang.smart.refresh.layout.constant.RefreshState state) {
        this.state = state;
    }

    @NonNull
    public static RefreshState of(@NonNull com.scwang.smart.refresh.layout.constant.RefreshState state) {
        return ALL[state.ordinal()];
    }

    @NonNull
    @Override
    public String toString() {
        return state.toString();
    }
}
