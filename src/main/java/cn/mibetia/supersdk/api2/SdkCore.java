/*
 * Declares the core SDK services on top of SdkModule: identifiers and versions for the app, device
 * and SDK, permission checks and requests, privacy confirmation, role binding, and an older
 * reward-video flow. Operations that involve the user or a server report through listeners or
 * callbacks instead of return values.
 */
package cn.mibetia.supersdk.api2;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperCheckBindValidListener;
import cn.mibetia.supersdk.open.SuperQueryRoleBindDataListener;
import cn.mibetia.supersdk.open.SuperRewardVideoListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;

import java.util.List;

/**
 * <p>Sdk核心功能接口定义</p>
 *
 */
public interface SdkCore extends SdkModule {
    int getTpUid();

    boolean isPermissionGranted(Context ctx, String permissionName);

    /**
     * Deprecated together with loadRewardVideo and showRewardVideo, which take the same adCode.
     */
    @Deprecated
    boolean isRewardVideoLoaded(Context context, String adCode);

    @Deprecated
    void loadRewardVideo(final Activity activity, final String adCode, final boolean autoShow, final SuperRewardVideoListener listener);

    @Deprecated
    void showRewardVideo(Activity activity, String adCode, SuperRewardVideoListener listener);

    int getSDKVersion();

    String getAppId(Context ctx);

    String getInitAreaId();

    String getOAID(Context context);

    String getSdkUUID();

    /**
     * Query, bind and validity check all take a SuperRoleBindInfo as input, but each reports
     * through its own listener type.
     */
    void queryRoleIsBind(Context ctx, SuperRoleBindInfo bindInfo, SuperQueryRoleBindDataListener listener);

    void bindRole(Activity activity, SuperRoleBindInfo bindInfo, SuperRoleBindListener listener);

    void checkBindValid(Activity activity, SuperRoleBindInfo bindInfo, SuperCheckBindValidListener listener);

    void checkPrivacy(SimpleCallback<Boolean> callback);

    void requestPermission(final Activity context, PermissionOps permissionOps, final IPermissionRequestCallback callback);

    /**
     * List form of requestPermission, answered through a multiple-permissions callback rather than
     * a per-permission one.
     */
    void requestPermissions(Activity context, final List<PermissionOps> permissionOps, IMultiplePermissionsRequestCallback callback);

}
