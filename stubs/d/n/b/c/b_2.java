// Stand-in for EasyPay's WXPay strategy (WeChat module, obfuscated d.n.b.c.b), written from its callers: a payment stand-in.
package d.n.b.c;

public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    /** getInstance */
    public static b_2 c() {
        return INSTANCE;
    }
}
