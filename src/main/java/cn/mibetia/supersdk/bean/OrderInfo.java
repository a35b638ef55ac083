/*
 * Holds a locally made order id with its extra part, a remark and a count. All four are final,
 * fixed by the constructor and only read afterwards.
 */
package cn.mibetia.supersdk.bean;

/**
 * A locally made order id (SdkRequests.createOrderInfo) with its extra part.
 */
public class OrderInfo {

    private final String orderId;

    private final String extra;

    private final String remark;

    private final int count;

    public OrderInfo(String orderId, String extra, String remark, int count) {
        this.orderId = orderId;
        this.extra = extra;
        this.remark = remark;
        this.count = count;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtra() {
        return extra;
    }

    public String getRemark() {
        return remark;
    }

    public int getCount() {
        return count;
    }
}
