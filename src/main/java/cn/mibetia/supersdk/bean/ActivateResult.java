/*
 * setContent and getActivationKey read and write the same field, under different names.
 */
package cn.mibetia.supersdk.bean;

/**
 * Activation reply (120030): "content" is the device's activation key.
 */
public class ActivateResult {

    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivationKey() {
        return content;
    }
}
