/*
 * Builds a centered privacy-consent dialog whose hint text shows the policy title in colour, and
 * drops rapid repeat clicks. onClick builds a join point and fetches the SingleClick annotation.
 * checkFastClick rejects a same-tag click inside the annotation's interval, using the time and tag
 * kept on the SingleClickAspect instance. handleClick opens the policy page when the hint is
 * tapped; on cancel it dismisses the dialog and finishes every activity.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.aop.SingleClickAspect;
import com.edu.xpl.ui.activity.BrowserActivity;

import app.aop.SingleClick;
import com.blankj.utilcode.util.ActivityUtils;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import base.action.ClickHelper;
import com.hjq.base.BaseDialog;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;

import timber.log.Timber;

/**
 * 隐私协议弹框
 */

public final class PrivacyDialogs {

    /**
     * 隐私协议
     */
    public static final class PrivacyDialogBuilder
            extends BaseDialog.Builder<PrivacyDialogBuilder> {

        /**
         * Holds the hint view bound in the constructor; the constructor also makes it clickable
         * through the listener registration.
         */
        private TextView hint;

        public PrivacyDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_privacyi);
            setGravity(Gravity.CENTER);
            hint = findViewById(R.id.tv_hint);
            // fromHtml(String, int) needs API 24. The flag 0 is FROM_HTML_MODE_LEGACY, and older
            // devices use the one-argument overload with the same markup. In both calls the \n is
            // treated as ordinary whitespace.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                hint.setText(Html.fromHtml("如您同意<font color='#00826C'>《隐私政策》</font>请点击“继续\n使用”开始使用我们的产品和服务。", 0));
            } else {
                hint.setText(Html.fromHtml("如您同意<font color='#00826C'>《隐私政策》</font>请点击“继续\n使用”开始使用我们的产品和服务。"));
            }
            // Only the cancel view and the hint text itself are routed to onClick.
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_hint);
        }

        /**
         * Static join-point description for onClick, created once when the class loads.
         */
        private static JoinPoint.StaticPart clickJoinPoint = null;

        /**
         * SingleClick annotation of onClick, filled on the first click and reused for later ones.
         */
        private static Annotation clickAnnotation;

        static {
            initClickJoinPoint();
        }

        private static void initClickJoinPoint() {
            Factory factory = new Factory("privacyDialog.java", PrivacyDialogBuilder.class);
            // checkFastClick builds its tag from the declaring type name and method name of this
            // signature.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "d.h.a.i.c.t0$a", "android.view.View", "view", "", "void"), 45);
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            try {
                // The builder is both this and target, and the tapped view is the only argument,
                // so the tag ends in that view's toString().
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
                SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
                ProceedingJoinPoint methodJoinPoint = (ProceedingJoinPoint) joinPoint;
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    // A NoSuchMethodException from this lookup is caught below and rethrown
                    // unchecked.
                    annotation = PrivacyDialogBuilder.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                    clickAnnotation = annotation;
                }
                checkFastClick(this, view, joinPoint, aspectOf, methodJoinPoint, (SingleClick) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        private static void handleClick(PrivacyDialogBuilder builder, View view, JoinPoint joinPoint) {
            // The click reaches ClickHelper first, before this builder's own id checks.
            ClickHelper.handleClick(builder, view);
            if (view.getId() == R.id.tv_hint) {
                // Tapping anywhere on the hint opens the privacy page in the in-app browser.
                BrowserActivity.start(builder.getContext(), "https://portal.example/mobile/#/private");
            }

            if (view.getId() == R.id.tv_ui_cancel) {
                // Declining consent closes the dialog and then finishes every activity that
                // ActivityUtils tracks, leaving no screen open.
                builder.dismiss();
                ActivityUtils.finishAllActivities();
            }
        }

        private static void checkFastClick(PrivacyDialogBuilder builder, View view, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint methodJoinPoint, SingleClick singleClick) {
            CodeSignature methodSignature = (CodeSignature) methodJoinPoint.getSignature();
            String className = methodSignature.getDeclaringType().getName();
            String methodName = methodSignature.getName();
            StringBuilder stringBuilder = new StringBuilder(className + "." + methodName);
            stringBuilder.append("(");
            Object[] args = methodJoinPoint.getArgs();
            for (int i = 0; i < args.length; i++) {
                if (i != 0) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(args[i]);
            }
            String tag = stringBuilder.append(")").toString();
            long currentTimeMillis = System.currentTimeMillis();
            // A click passes when at least value() ms have elapsed since the last accepted click,
            // or when its tag differs. Example with value() of 500: cancel tapped at 0 ms and
            // again at 100 ms runs only once.
            if (!(currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTime(aspectOf) < singleClick.value()) || !tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTag(aspectOf))) {
                // Only accepted clicks update the stored time and tag, so a burst of rejected taps
                // is timed from the last accepted one.
                SingleClickAspect.ajc$inlineAccessFieldSet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTime(aspectOf, currentTimeMillis);
                SingleClickAspect.ajc$inlineAccessFieldSet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTag(aspectOf, tag);
                handleClick(builder, view, methodJoinPoint);
                return;
            }
            // Rejected clicks are logged under the "SingleClick" tag and are otherwise ignored.
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
        }

        // 不声明受检异常而直接抛出
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The erased generic cast lets a checked Throwable escape without a throws clause. The
            // return type lets callers write "throw sneakyThrow(t)".
            throw (T) thrown;
        }
    }
}
