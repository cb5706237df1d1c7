/*
 * Records where each toast was triggered, but only when logging is enabled. It writes
 * "(File.java:line) text" through Timber under the tag ToastUtils. It never blocks a toast,
 * because every path returns false.
 */
package app.event;

import com.blankj.utilcode.util.ToastUtils;

import app.action.DialogActions;
import com.hjq.toast.ToastParams;
import com.hjq.toast.config.IToastInterceptor;

import timber.log.Timber;

public final class ToastLogInterceptor implements IToastInterceptor {

    /**
     * 打印吐司的调用位置，不拦截吐司
     */

    @Override
    public boolean intercept(ToastParams params) {
        if (!BuildInfo.isLoggingEnabled()) {
            return false;
        }
        StackTraceElement[] elements = new Throwable().getStackTrace();
        // Index 0 is this method and index 1 its caller, so the search starts at 2. It skips
        // frames with no positive line number and frames from the ToastUtils or DialogActions
        // classes, including their nested classes via startsWith, and logs the first frame that
        // remains.
        for (int index = 2; elements.length > 2 && index < elements.length; index++) {

            String lineNumber = elements[index].getLineNumber() + "";
            if (lineNumber.length() == 0 || Integer.parseInt(lineNumber) <= 0 || elements[index].getClassName()
                    .startsWith(ToastUtils.class.getName()) || elements[index].getClassName()
                    .startsWith(DialogActions.class.getName())) {
                continue;
            }
            Timber.tag("ToastUtils");
            Timber.i("(" + elements[index].getFileName() + ":" + lineNumber + ")" + " " +
                    params.text.toString());
            return false;
        }
        return false;
    }
}
