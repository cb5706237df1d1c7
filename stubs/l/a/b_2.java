// Stand-in for timber.log.Timber (Timber, obfuscated name); calls the served class.
package l.a;

import timber.log.Timber;

public final class b_2 {

    private b_2() {
    }

    /** tag(tag): the tag of the next log call. */
    public static Timber.Tree q(String tag) {
        return Timber.tag(tag);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }
}
