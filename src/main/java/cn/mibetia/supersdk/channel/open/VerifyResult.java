/*
 * Immutable value holding whether verification passed and the birthday text, both fixed at
 * construction.
 */
package cn.mibetia.supersdk.channel.open;

/** Result of a channel's ID (real-name) verification. */
public class VerifyResult {

    private final boolean verified;

    private final String birthday;

    public VerifyResult(boolean verified, String birthday) {
        this.verified = verified;
        this.birthday = birthday;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getBirthday() {
        return birthday;
    }

    @Override
    public String toString() {
        // The birthday is printed in quotes; a null birthday prints as 'null'.
        return "VerifyResult{verified=" + verified + ", birthday='" + birthday + "'}";
    }
}
