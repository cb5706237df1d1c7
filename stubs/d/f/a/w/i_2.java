// Stand-in for com.bumptech.glide.request.RequestOptions (Glide, obfuscated d.f.a.w.i); the served class does the work.
package d.f.a.w;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class i_2 extends RequestOptions {

    /** bitmapTransform */
    @NonNull
    public static RequestOptions S0(@NonNull Transformation<Bitmap> transformation) {
        return RequestOptions.bitmapTransform(transformation);
    }
}
