package cn.mibetia.supersdk.open;

/** Listener of SdkCore.queryRoleIsBind; no member is called in this SDK. */
public interface SuperQueryRoleBindDataListener {
}
