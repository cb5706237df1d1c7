// Stand-in for EasyPay's WXPayInfoImpl (WeChat module, obfuscated d.n.b.c.c), written from its callers.
package d.n.b.c;

/**
 * The order that the school's server prepared for a WeChat payment.
 */
public class c_2 {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timestamp;
    private String sign;
    private String packageValue;

    /** setAppid */
    public void h(String appId) {
        this.appId = appId;
    }

    /** setPartnerid */
    public void k(String partnerId) {
        this.partnerId = partnerId;
    }

    /** setPrepayId */
    public void l(String prepayId) {
        this.prepayId = prepayId;
    }

    /** setNonceStr */
    public void i(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    /** setTimestamp */
    public void n(String timestamp) {
        this.timestamp = timestamp;
    }

    /** setSign */
    public void m(String sign) {
        this.sign = sign;
    }

    /** setPackageValue */
    public void j(String packageValue) {
        this.packageValue = packageValue;
    }
}
