package cn.mibetia.supersdk.channel.open;

/** Kind of channel a ChannelSdk implements. */
public enum ChannelType {
    /** The SDK's own test channel. */
    TEST,
    /** A third-party channel. */
    THIRD
}
