// Stand-in for org.greenrobot.eventbus.Subscribe (EventBus, obfuscated name); k.b.a.c_2 makes the served bus find it.
package k.b.a;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface m {

    ThreadMode threadMode() default ThreadMode.POSTING;
}
