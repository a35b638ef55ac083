/*
 * Lets page file inputs pick an image. The modern onShowFileChooser entry point and the older
 * openFileChooser overloads all funnel into fileChooser, which stores the page's callback and
 * opens an image-only system picker. The host must forward activity results to onActivityResult.
 * That method answers the stored callback exactly once, with the picked Uri or with null, then
 * clears it so a new request can start. Every permission request from the page is denied.
 */
package cn.mibetia.supersdk.ui.view.web;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.SystemUtil;

/**
 * Description: 浏览器处理客户端
 */
public class CommonWebChromeClient extends WebChromeClient {

    private static final String TAG = LogUtil.makeLogTag("CommonWebChromeClient");

    /**
     * Request code that onActivityResult matches; results carrying any other code are left for the
     * host and return false.
     */
    private static final int REQUEST_FILE_CHOOSER = 124;

    private Activity activity;
    /**
     * When set, the picker is launched through the fragment instead of the activity, so the result
     * comes back through the fragment.
     */
    private Fragment fragment = null;
    /**
     * The single pending page callback. Non-null means a picker is open; deliverResult resets it
     * to null.
     */
    private ValueCallback fileCallback;

    public CommonWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public CommonWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        //H5请求的权限一律拒绝
        request.deny();
    }

    @Override
    public boolean onShowFileChooser(WebView originWebView, ValueCallback<Uri[]> uploadFileCallback, FileChooserParams fileChooserParams) {
        // Only the first accept type is passed on, and null params or an empty list become "".
        // Returning true tells WebView that the callback will be answered.
        fileChooser(uploadFileCallback, (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length <= 0) ? "" : fileChooserParams.getAcceptTypes()[0]);
        return true;
    }

    public void fileChooser(ValueCallback uploadFileCallback, String acceptType) {
        // While one pick is pending, further requests are ignored and their callbacks are never
        // answered.
        if (fileCallback != null) {
            return;
        }
        fileCallback = uploadFileCallback;
        launchFilePicker();
    }

    public void openFileChooser(ValueCallback<Uri> uploadFileCallback) {
        fileChooser(uploadFileCallback, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadFileCallback, String acceptType) {
        fileChooser(uploadFileCallback, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFileCallback, String acceptType, String capture) {
        fileChooser(uploadFileCallback, acceptType);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (fileCallback == null) {
                return false;
            }

            // 如果用户取消了文件选择
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (result == null) {
                deliverResult(null);
                return true;
            }

            handleFileUri(result);
            return true;
        }
        return false;
    }

    private void handleFileUri(Uri fileUri) {
        LogUtil.w(TAG, "File Uri: " + fileUri);
        deliverResult(fileUri);
    }

    private void deliverResult(Uri result) {
        // Lollipop and above use the onShowFileChooser callback, which expects Uri[]. Older
        // openFileChooser callbacks expect a single Uri. A null result is passed as null in both
        // cases.
        if (result == null) {
            fileCallback.onReceiveValue(null);
        } else if (SystemUtil.isLollipopOrAbove()) {
            fileCallback.onReceiveValue(new Uri[] { result });
        } else {
            fileCallback.onReceiveValue(result);
        }
        // Clearing the callback here is what lets fileChooser accept the next request.
        fileCallback = null;
    }

    private void launchFilePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picker always targets external-storage images, whatever accept type the page asked
        // for.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent chooser = Intent.createChooser(intent, null);
        if (fragment != null) {
            AppHelper.startFragmentForResult(fragment, chooser, REQUEST_FILE_CHOOSER);
        } else {
            AppHelper.startActivityForResult(activity, chooser, REQUEST_FILE_CHOOSER);
        }
    }

}
