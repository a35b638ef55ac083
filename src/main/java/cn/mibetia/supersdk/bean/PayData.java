/*
 * Holds the single validate code taken from a phone check reply.
 */
package cn.mibetia.supersdk.bean;

/**
 * Phone check reply (303006): the validate code.
 */
public class PayData {

    private String validateCode;

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
