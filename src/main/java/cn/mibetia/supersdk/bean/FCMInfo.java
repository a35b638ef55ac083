/*
 * Carries one anti-addiction alert and its context as a single serializable object, so it can be
 * stored or passed whole. The fields have plain getters and setters and are never checked.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * An anti-addiction alert to show: what the server said (status, title, msg) for which user, and
 * whether it arrived while the game was in the background.
 */
public class FCMInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String openId;

    private String title;

    private String msg;

    /**
     * AntiAddictionActivity reads 3 as a limited payment and any other value as a limited game.
     */
    private int status;

    private boolean tourist;

    private boolean background;

    private boolean checkFailed;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isCheckFailed() {
        return checkFailed;
    }

    public void setCheckFailed(boolean checkFailed) {
        this.checkFailed = checkFailed;
    }

    @Override
    public String toString() {
        // Lists every field except openId.
        return "FCMInfo{status=" + status + ", title='" + title + "', msg='" + msg + "', tourist=" + tourist
                + ", background=" + background + ", checkFailed=" + checkFailed + "}";
    }
}
