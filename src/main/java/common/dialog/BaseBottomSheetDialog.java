/*
 * Common parent for bottom sheet dialogs, built from a context alone with BottomSheetDialog's
 * default theme.
 */
package common.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 底部弹出对话框基类
 */
public class BaseBottomSheetDialog extends BottomSheetDialog {

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context);
    }
}
