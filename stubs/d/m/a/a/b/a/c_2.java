// Stand-in for com.scwang.smart.refresh.layout.api.RefreshFooter (SmartRefreshLayout, obfuscated d.m.a.a.b.a.c); the served interface.
package d.m.a.a.b.a;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface c_2 extends RefreshFooter {
}
