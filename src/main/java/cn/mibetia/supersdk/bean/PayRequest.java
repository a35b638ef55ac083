/*
 * Gathers what a cashier payment needs: the price, the game's order and server id, and the PayType
 * the user picked.
 */
package cn.mibetia.supersdk.bean;

/**
 * A payment through the SDK's own cashier: the game's price, order and server with the chosen
 * pay type.
 */
public class PayRequest {

    /**
     * A float as given; nothing in this class rounds it or applies the pay type's rate to it.
     */
    private float price;

    private String order;

    private String serverId;

    private PayType payType;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }
}
