// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialog (Material, obfuscated d.j.a.a.g.a); the served class does the work.
package d.j.a.a.g;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class a_2 extends BottomSheetDialog {

    public a_2(@NonNull Context context) {
        super(context);
    }
}
