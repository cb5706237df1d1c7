// Stand-in for org.greenrobot.eventbus.EventBus (EventBus, obfuscated name); calls the served default bus.
package k.b.a;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The served default EventBus, installed with an index that also finds methods marked with the
 * obfuscated @m. The install only works before the first EventBus.getDefault(), so the
 * Application touches c_2.f() first.
 */
public final class c_2 {

    private static final c_2 INSTANCE;

    static {
        try {
            EventBus.builder().addIndex(new MarkedIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // The default bus was made before: methods marked @m are not found on it.
        }
        INSTANCE = new c_2();
    }

    private c_2() {
    }

    /** getDefault(). */
    public static c_2 f() {
        return INSTANCE;
    }

    /** register(subscriber). */
    public void v(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /** unregister(subscriber). */
    public void A(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** post(event). */
    public void q(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Lists a class's public one-argument methods marked @m (and @Subscribe beside them). */
    private static final class MarkedIndex implements SubscriberInfoIndex {
        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            List<SubscriberMethodInfo> methods = new ArrayList<>();
            boolean marked = false;
            for (Method method : subscriberClass.getDeclaredMethods()) {
                if (!Modifier.isPublic(method.getModifiers()) || method.getParameterTypes().length != 1) {
                    continue;
                }
                m mark = method.getAnnotation(m.class);
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (mark != null) {
                    marked = true;
                    methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                            mark.threadMode()));
                } else if (subscribe != null) {
                    methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                            subscribe.threadMode(), subscribe.priority(), subscribe.sticky()));
                }
            }
            if (!marked) {
                return null;
            }
            return new SimpleSubscriberInfo(subscriberClass, true,
                    methods.toArray(new SubscriberMethodInfo[0]));
        }
    }
}
