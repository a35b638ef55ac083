/*
 * Carries a placed order's pay-page data to the channel. SuperThirdSdk.pay copies the url, method,
 * parameter, callback and order number into the pay screen's intent, while channelPayInfo is not
 * passed along there.
 */
package cn.mibetia.supersdk.bean;

/**
 * A placed order (120033): where and how to open the pay page.
 */
public class OrderData {

    /** "url": the pay page. */
    private String url;

    /** "ordernum" */
    private String order;

    /** "method": GET or POST. */
    private String method;

    /** "parameter": what the pay page is sent. */
    private String parameter;

    /** "callbackurl": reaching it ends the payment. */
    private String callback;

    /** "sign" */
    private String channelPayInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * Returns what setParameter stored; the getter and setter use different names for the same
     * field.
     */
    public String getParams() {
        return parameter;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getChannelPayInfo() {
        return channelPayInfo;
    }

    public void setChannelPayInfo(String channelPayInfo) {
        this.channelPayInfo = channelPayInfo;
    }

    @Override
    public String toString() {
        // Prints only the order, url and method, so parameter, callback and channelPayInfo never
        // show up in the string.
        return "OrderData{order='" + order + "', url='" + url + "', method='" + method + "'}";
    }
}
