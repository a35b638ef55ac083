package cn.mibetia.supersdk.open;

/** Listener of SdkCore.checkBindValid; no member is called in this SDK. */
public interface SuperCheckBindValidListener {
}
