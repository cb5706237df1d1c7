// Stand-in for EasyPay's WXPayInfoImpl (WeChat module, obfuscated d.n.b.c.c), written from its callers.
package d.n.b.c;

/**
 * The order that the school's server prepared for a WeChat payment. d.n.a.b_2 pays nothing, so
 * the values are not kept.
 */
public class c_2 {

    /** setAppid */
    public void h(String appId) {
    }

    /** setPartnerid */
    public void k(String partnerId) {
    }

    /** setPrepayId */
    public void l(String prepayId) {
    }

    /** setNonceStr */
    public void i(String nonceStr) {
    }

    /** setTimestamp */
    public void n(String timestamp) {
    }

    /** setSign */
    public void m(String sign) {
    }

    /** setPackageValue */
    public void j(String packageValue) {
    }
}
