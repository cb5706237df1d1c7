// Stand-in for com.hjq.http.model.FileContentResolver (EasyHttp), written from its callers.
package com.hjq.http.model;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A file known only by its content Uri (Android 10 and up). Uploads read it through the
 * ContentResolver.
 */
public class FileContentResolver extends File {

    private final Context mContext;
    private final Uri mUri;
    private final String mFileName;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        super(String.valueOf(uri.getPath()));
        mContext = context.getApplicationContext();
        mUri = uri;
        mFileName = fileName;
    }

    public InputStream openInputStream() throws FileNotFoundException {
        return mContext.getContentResolver().openInputStream(mUri);
    }

    @Override
    public String getName() {
        return mFileName;
    }
}
