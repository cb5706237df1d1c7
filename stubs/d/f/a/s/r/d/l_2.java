// Stand-in for com.bumptech.glide.load.resource.bitmap.CenterCrop (Glide, obfuscated d.f.a.s.r.d.l); the served class does the work.
package d.f.a.s.r.d;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class l_2 extends CenterCrop {
}
