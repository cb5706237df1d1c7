// Stand-in for com.scwang.smart.refresh.header.material.CircleImageView (SmartRefreshLayout material header, obfuscated package d.m.a.a.a.b); the served class does the work.
package d.m.a.a.a.b;

import android.content.Context;

public class CircleImageView extends com.scwang.smart.refresh.header.material.CircleImageView {

    public CircleImageView(Context context, int color) {
        super(context, color);
    }
}
