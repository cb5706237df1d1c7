/*
 * Builds a centered dialog with a dismiss button and a submit button, and drops rapid repeat
 * clicks on them. Each click enters onClick, which builds an AspectJ join point, fetches the
 * method's SingleClick annotation and passes both to checkFastClick. Only a click that passes that
 * time-and-tag check reaches handleClick, which either dismisses the dialog or calls the
 * OnSubmitListener. The last accepted time and tag are kept on the SingleClickAspect instance
 * rather than on the builder.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.edu.xpl.R;
import com.edu.xpl.aop.SingleClickAspect;

import app.aop.SingleClick;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import base.action.ClickHelper;
import com.hjq.base.BaseDialog;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;

import timber.log.Timber;

public final class ExRecordDialogs {

    public static final class ExRecordDialogBuilder
            extends BaseDialog.Builder<ExRecordDialogBuilder> {

        /**
         * Static description of the onClick execution. The static initializer fills it once, so
         * each click only has to create the per-call join point around it.
         */
        private static JoinPoint.StaticPart clickJoinPoint = null;

        /**
         * SingleClick annotation of onClick. It stays null until the first click looks it up by
         * reflection, and is reused after that.
         */
        private static Annotation clickAnnotation;

        static {
            initClickJoinPoint();
        }

        public ExRecordDialogBuilder(Context context) {
            super(context);

            setContentView(R.layout.is_exrecord_dialog);
            setGravity(Gravity.CENTER);//默认居中弹出
            // Only these two ids are routed to this builder's onClick.
            setOnClickListener(R.id.tv_dismiss, R.id.tv_submit);
        }

        private static void initClickJoinPoint() {
            Factory factory = new Factory("isExRecordDialog.java", ExRecordDialogBuilder.class);
            // checkFastClick later reads the declaring type name and the method name from this
            // signature to build its tag.
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "d.h.a.i.c.s0$a", "android.view.View", "view", "", "void"), 41);
        }

        private OnSubmitListener submitListener;

        public ExRecordDialogBuilder setSubmitListener(OnSubmitListener listener) {
            submitListener = listener;
            return this;
        }

        /**
         * Has the same effect as setSubmitListener and also returns the builder for chaining.
         */
        public ExRecordDialogBuilder setListener(OnSubmitListener listener) {
            return setSubmitListener(listener);
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            try {
                // Binds this builder as both this and target, with the clicked view as the only
                // argument, so getArgs() later yields just that view.
                JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
                SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
                ProceedingJoinPoint methodJoinPoint = (ProceedingJoinPoint) joinPoint;
                Annotation annotation = clickAnnotation;
                if (annotation == null) {
                    // If getDeclaredMethod throws NoSuchMethodException here, the catch below
                    // rethrows it unchecked.
                    annotation = ExRecordDialogBuilder.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                    clickAnnotation = annotation;
                }
                checkFastClick(this, v, joinPoint, aspectOf, methodJoinPoint, (SingleClick) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        private static void handleClick(ExRecordDialogBuilder builder, View v, JoinPoint joinPoint) {
            ClickHelper.handleClick(builder, v);

            // A view has one id, so at most one of these two branches fires per click.
            if (v.getId() == R.id.tv_dismiss) {
                builder.dismiss();
            }

            if (v.getId() == R.id.tv_submit) {
                // The listener is called without a null check, so setSubmitListener must run
                // before submit can be clicked. Submitting does not dismiss the dialog; that is
                // left to the listener.
                builder.submitListener.onSubmit(builder);
            }
        }

        private static void checkFastClick(ExRecordDialogBuilder builder, View view, JoinPoint joinPoint, SingleClickAspect aspectOf, ProceedingJoinPoint methodJoinPoint, SingleClick singleClick) {
            CodeSignature methodSignature = (CodeSignature) methodJoinPoint.getSignature();
            String className = methodSignature.getDeclaringType().getName();
            String methodName = methodSignature.getName();
            // The tag looks like "Type.onClick(<view.toString()>)", so clicks on different views
            // yield different tags.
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
            // A click passes if enough time has elapsed or the tag differs. Example with value()
            // of 500: the last same-tag click was at 1000 ms. A click at 1300 ms (300 < 500, same
            // tag) is dropped, one at 1600 ms passes, and a click on the other button at 1300 ms
            // passes because its tag differs.
            if (!(currentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTime(aspectOf) < singleClick.value()) || !tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTag(aspectOf))) {
                // Time and tag are updated only for accepted clicks, so a burst of rejected clicks
                // is timed from the last accepted one.
                SingleClickAspect.ajc$inlineAccessFieldSet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTime(aspectOf, currentTimeMillis);
                SingleClickAspect.ajc$inlineAccessFieldSet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTag(aspectOf, tag);
                handleClick(builder, view, methodJoinPoint);
                return;
            }
            // Timber.tag applies only to the next log call, which reports the interval and the
            // rejected tag.
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
        }

        // 不声明受检异常而直接抛出
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so nothing is checked at runtime. The RuntimeException
            // return type only lets callers write "throw sneakyThrow(t)" so the compiler sees that
            // branch end.
            throw (T) thrown;
        }

        public interface OnSubmitListener {
            void onSubmit(ExRecordDialogBuilder dialog);
        }

    }

}
