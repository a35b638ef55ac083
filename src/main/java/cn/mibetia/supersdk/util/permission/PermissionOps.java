/*
 * Immutable settings for one permission, read by PermissionHelper's Request: tipBeforeRequest in
 * next, tipWhenMissing in done, and the other three in onAnswer.
 */
package cn.mibetia.supersdk.util.permission;

/**
 * One permission to ask for: the tip shown before the system dialog, the tip shown before asking
 * again after a denial, the toast shown when it stays missing (each null for none), whether the
 * rationale tip is wanted and whether to ask a second time after a denial.
 */
public class PermissionOps {
    public final String permission;
    public final String tipBeforeRequest;
    public final String tipOnRationale;
    public final String tipWhenMissing;
    /**
     * Matters only together with requestAgain, since the rationale tip is shown only on the way to
     * a second ask.
     */
    public final boolean showRequestRationale;
    public final boolean requestAgain;

    public PermissionOps(String permission, String tipBeforeRequest, String tipOnRationale,
                         String tipWhenMissing, boolean showRequestRationale, boolean requestAgain) {
        this.permission = permission;
        this.tipBeforeRequest = tipBeforeRequest;
        this.tipOnRationale = tipOnRationale;
        this.tipWhenMissing = tipWhenMissing;
        this.showRequestRationale = showRequestRationale;
        this.requestAgain = requestAgain;
    }
}
