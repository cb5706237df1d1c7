// Stand-in for org.aspectj.runtime.internal.Conversions (AspectJ runtime, obfuscated name); calls the served class.
package k.a.c.b;

import org.aspectj.runtime.internal.Conversions;

public final class e_2 {

    private e_2() {
    }

    public static boolean b(Object value) {
        return Conversions.booleanValue(value);
    }

    public static int l(Object value) {
        return Conversions.intValue(value);
    }
}
