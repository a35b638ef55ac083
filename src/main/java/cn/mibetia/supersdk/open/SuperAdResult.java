/*
 * Immutable value of four fields: code id, reward name, reward amount and a verify flag. The
 * constructor sets them once and nothing changes them afterwards, since there are no setters.
 */
package cn.mibetia.supersdk.open;

public class SuperAdResult {

    private String codeId;

    private String rewardName;

    private int rewardAmount;

    private boolean rewardVerify;

    public SuperAdResult(String codeId, String rewardName, int rewardAmount, boolean rewardVerify) {
        this.codeId = codeId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        this.rewardVerify = rewardVerify;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public boolean isRewardVerify() {
        return rewardVerify;
    }

    @Override
    public String toString() {
        // The two strings print quoted while the number and the flag print bare, e.g.
        // rewardAmount=10, rewardVerify=true.
        return "SuperAdResult{" +
                "codeId='" + codeId + '\'' +
                ", rewardName='" + rewardName + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", rewardVerify=" + rewardVerify +
                '}';
    }
}
