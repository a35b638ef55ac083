package cn.mibetia.supersdk.open;

/** Listener of SdkCore.bindRole; no member is called in this SDK. */
public interface SuperRoleBindListener {
}
