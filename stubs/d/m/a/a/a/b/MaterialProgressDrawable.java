// Stand-in for com.scwang.smart.refresh.header.material.MaterialProgressDrawable (SmartRefreshLayout material header, obfuscated package d.m.a.a.a.b); the served class does the work.
package d.m.a.a.a.b;

import android.view.View;

public class MaterialProgressDrawable extends com.scwang.smart.refresh.header.material.MaterialProgressDrawable {

    public MaterialProgressDrawable(View parent) {
        super(parent);
    }

    /** updateSizes */
    public void p(int size) {
        updateSizes(size);
    }

    /** showArrow */
    public void n(boolean show) {
        showArrow(show);
    }

    /** setStartEndTrim */
    public void l(float startAngle, float endAngle) {
        setStartEndTrim(startAngle, endAngle);
    }

    /** setArrowScale */
    public void g(float scale) {
        setArrowScale(scale);
    }

    /** setProgressRotation */
    public void i(float rotation) {
        setProgressRotation(rotation);
    }
}
