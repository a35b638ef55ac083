/*
 * Holds one anti-addiction reply: the limit status, whether the user is a tourist, and the title
 * and message to show. The status is written through setLimit and read back through getStatus, one
 * field under two names.
 */
package cn.mibetia.supersdk.bean;

/**
 * Anti-addiction reply (191209/191210). "limit" is the status: 0 off, 1 limited (heartbeat goes
 * on), 2 blocked now, 3 payment blocked.
 */
public class NoticeBean {

    private int limit;

    private boolean tourist;

    private String title;

    private String msg;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Returns the value stored by setLimit; there is no getLimit.
     */
    public int getStatus() {
        return limit;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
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
}
