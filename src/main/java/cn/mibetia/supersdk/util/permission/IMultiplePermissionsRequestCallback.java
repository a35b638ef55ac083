/*
 * Receives the combined outcome of PermissionHelper.requestPermissions once every op has been
 * handled.
 */
package cn.mibetia.supersdk.util.permission;

import java.util.List;

public interface IMultiplePermissionsRequestCallback {
    /** One result per requested permission, in request order; called on the main thread. */
    void onFinished(List<PermissionResult> results);
}
