// Stand-in for EasyPay's IPayCallback (obfuscated d.n.a.e.a), written from its callers.
package d.n.a.e;

public interface a_2 {

    /** success */
    void a();

    /** failed */
    void b(int code, String message);

    void cancel();
}
