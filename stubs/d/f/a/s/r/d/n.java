// Stand-in for com.bumptech.glide.load.resource.bitmap.CircleCrop (Glide, obfuscated d.f.a.s.r.d.n); the served class does the work.
package d.f.a.s.r.d;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class n extends CircleCrop {
}
