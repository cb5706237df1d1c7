// Stand-in for com.bumptech.glide.load.MultiTransformation (Glide, obfuscated d.f.a.s.h); the served class does the work.
package d.f.a.s;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;

public class h_2<T> extends MultiTransformation<T> {

    @SafeVarargs
    public h_2(@NonNull Transformation<T>... transformations) {
        super(transformations);
    }
}
