// Stand-in for com.scwang.smart.refresh.layout.api.RefreshLayout (SmartRefreshLayout, obfuscated package d.m.a.a.b.a; the same type as f_2).
package d.m.a.a.b.a;

import androidx.annotation.NonNull;

public class RefreshLayout extends f_2 {

    public RefreshLayout(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        super(layout);
    }
}
