// Stand-in for com.bumptech.glide.load.resource.bitmap.RoundedCorners (Glide, obfuscated d.f.a.s.r.d.e0); passes everything to the served class, which is final.
package d.f.a.s.r.d;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.security.MessageDigest;

public final class e0 implements Transformation<Bitmap> {

    private final RoundedCorners corners;

    public e0(int roundingRadius) {
        corners = new RoundedCorners(roundingRadius);
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                      int outWidth, int outHeight) {
        return corners.transform(context, resource, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        corners.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof e0 && corners.equals(((e0) o).corners);
    }

    @Override
    public int hashCode() {
        return corners.hashCode();
    }
}
