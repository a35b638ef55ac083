/*
 * Mutable holder of one balance value, kept as text and never parsed here.
 */
package cn.mibetia.supersdk.channel.open;

/** Tencent balance (120041). */
public class TxBalance {

    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
