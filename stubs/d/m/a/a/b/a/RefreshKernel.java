// Stand-in for com.scwang.smart.refresh.layout.api.RefreshKernel (SmartRefreshLayout, obfuscated package d.m.a.a.b.a): passes calls to the served kernel.
package d.m.a.a.b.a;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshComponent;

public final class RefreshKernel {

    /** The served kernel it stands for. */
    public final com.scwang.smart.refresh.layout.api.RefreshKernel kernel;

    public RefreshKernel(@NonNull com.scwang.smart.refresh.layout.api.RefreshKernel kernel) {
        this.kernel = kernel;
    }

    /** requestDefaultTranslationContentFor */
    public RefreshKernel g(@NonNull RefreshComponent component, boolean translation) {
        kernel.requestDefaultTranslationContentFor(component, translation);
        return this;
    }
}
