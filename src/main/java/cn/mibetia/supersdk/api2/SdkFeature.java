/*
 * A feature reports through isEnabled whether it is switched on.
 */
package cn.mibetia.supersdk.api2;

public interface SdkFeature {
    boolean isEnabled();
}
