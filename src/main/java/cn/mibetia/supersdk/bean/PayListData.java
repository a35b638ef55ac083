/*
 * Keeps the cashier's pay types in an ArrayList so the object stays Serializable. The getter hands
 * out the live list; the setter copies.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pay types the SDK's own cashier offers (230001).
 */
public class PayListData implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<PayType> payTypeList = new ArrayList<PayType>();

    public List<PayType> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<PayType> payTypeList) {
        // A null list throws NullPointerException from the ArrayList copy constructor.
        this.payTypeList = new ArrayList<PayType>(payTypeList);
    }
}
