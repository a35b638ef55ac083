/*
 * Mutable description of one purchase, filled through setters and read back by getters. The order
 * field is also read and written by the CutsomInfo pair.
 */
package cn.mibetia.supersdk.open;

/**
 * One purchase as the game asks for it. price is in yuan; order is the game's own order id
 * (sent as custominfo).
 */
public class PayInfo {

    /**
     * Number fields start at 0 and strings at null until their setters run.
     */
    private float price;

    private String productId;

    private String productName;

    private long productNumber;

    private String serverId;

    private String order;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(long productNumber) {
        this.productNumber = productNumber;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /** The game's pass-through data under SDKManager's name: the same value as order. */
    public String getCutsomInfo() {
        return order;
    }

    /**
     * Writes the same field as setOrder, so whichever of the two is called last wins:
     * setOrder("A") then setCutsomInfo("B") leaves getOrder() returning "B".
     */
    public void setCutsomInfo(String cutsomInfo) {
        this.order = cutsomInfo;
    }
}
