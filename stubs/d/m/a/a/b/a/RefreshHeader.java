// Stand-in for com.scwang.smart.refresh.layout.api.RefreshHeader (SmartRefreshLayout, obfuscated package d.m.a.a.b.a); the served interface.
package d.m.a.a.b.a;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
