// Stand-in for com.scwang.smart.refresh.layout.api.RefreshLayout (SmartRefreshLayout, obfuscated d.m.a.a.b.a.f): holds the served layout that a callback came from.
package d.m.a.a.b.a;

import androidx.annotation.NonNull;

public class f_2 {

    /** The served layout it stands for. */
    public final com.scwang.smart.refresh.layout.api.RefreshLayout layout;

    public f_2(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        this.layout = layout;
    }
}
