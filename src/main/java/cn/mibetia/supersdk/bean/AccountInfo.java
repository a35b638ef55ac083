/*
 * A single boolean holder with a plain getter and setter.
 */
package cn.mibetia.supersdk.bean;

/**
 * Account flag reply ("flag" != 0).
 */
public class AccountInfo {

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
