/*
 * Plain holder for three string fields of an account reply, for example the success result of
 * AccountLoginRequest. All three stay null until set.
 */
package cn.mibetia.supersdk.bean;

/**
 * Account reply (200001, 303003): the account's user id, name and phone name.
 */
public class DataData {

    private String userId;

    private String username;

    private String pname;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}
