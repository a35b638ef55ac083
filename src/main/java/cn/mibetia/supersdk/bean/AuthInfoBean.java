/*
 * Plain holder for the three values of a real-name submit reply: birthday, pi and an integer
 * authState. Each has a getter and a setter, and none is checked.
 */
package cn.mibetia.supersdk.bean;

/**
 * Real-name submit reply (230002).
 */
public class AuthInfoBean {

    private String birthday;

    private String pi;

    private int authState;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public int getAuthState() {
        return authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }
}
