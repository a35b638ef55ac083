package cn.mibetia.supersdk.open;

/** Reward-video listener of the deprecated SdkCore calls; no member is called in this SDK. */
public interface SuperRewardVideoListener {
}
