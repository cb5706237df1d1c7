// Stand-in for com.alibaba.sdk.android.oss.ClientException (Aliyun OSS, obfuscated d.b.a.a.a.f), written from its callers.
package d.b.a.a.a;

public class f_2 extends Exception {

    public f_2(String message) {
        super(message);
    }
}
