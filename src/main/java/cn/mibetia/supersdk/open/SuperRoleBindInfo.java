package cn.mibetia.supersdk.open;

/** Role data passed to SdkCore's role-bind calls; no member is read in this SDK. */
public class SuperRoleBindInfo {
}
