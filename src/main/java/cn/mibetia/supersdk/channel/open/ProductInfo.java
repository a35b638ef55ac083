/*
 * Pairs the product id a game passes in with the product id configured on the backend; the
 * constructor sets both, and this class only reads them afterward.
 */
package cn.mibetia.supersdk.channel.open;

public class ProductInfo {

    //游戏上传的产品Id
    private String cpProductId;
    //后台配置的产品Id
    private String sdkProductId;

    /**
     * No null check is made, so toString prints a null id as null.
     */
    public ProductInfo(String cpProductId, String sdkProductId) {
        this.cpProductId = cpProductId;
        this.sdkProductId = sdkProductId;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public String getSdkProductId() {
        return sdkProductId;
    }

    @Override
    public String toString() {
        return "ProductInfo{" +
                "cpProductId='" + cpProductId + '\'' +
                ", sdkProductId='" + sdkProductId + '\'' +
                '}';
    }
}
