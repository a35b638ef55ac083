package cn.mibetia.supersdk.api2;

/**
 * Marker for the SDK's module interfaces (ChannelSdk, SdkCore).
 */
public interface SdkModule {
}
