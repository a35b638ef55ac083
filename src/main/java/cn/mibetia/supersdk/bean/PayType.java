/*
 * Describes one pay option: partner, type id, display name and rate, Serializable so a whole
 * PayListData can be serialized.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * One way to pay from the pay list (230001). The type id is the code sent as "paytype".
 */
public class PayType implements Serializable {

    private static final long serialVersionUID = 1L;

    private int partnerId;

    private int typeId;

    private String typeName;

    /**
     * A float as received; this class applies no unit or scaling to it.
     */
    private float typeRate;

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Reads typeId, like getTypeId, so setTypeId also changes this code.
     */
    public int getTypeCode() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public float getTypeRate() {
        return typeRate;
    }

    public void setTypeRate(float typeRate) {
        this.typeRate = typeRate;
    }
}
