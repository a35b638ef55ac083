/*
 * Holds the splash screen until privacy is settled and a delay has passed, then starts the game's
 * main activity and closes itself. onResume decides each time the page comes to the front. While a
 * privacy config is pending it hands over to PrivacyManager; otherwise it schedules startMain on a
 * main-thread handler. onPause cancels that schedule, so coming back from the privacy page runs
 * the check again.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.PrivacyManager;
import cn.mibetia.supersdk.core2.SdkConfigs;
import cn.mibetia.supersdk.ui.ResourceIds.LayoutIds;
import cn.mibetia.supersdk.util.ResUtil;

/**
 * SDK splash (layout super_activity_splash). With native privacy control a pending privacy
 * agreement is shown first (PrivacyActivity; back here on resume). Then, after the splash
 * duration, the game's main activity (EWAN_MAIN_ACTIVITY_NAME or the one saved) starts.
 */
public class SplashActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable startMain = new Runnable() {
        @Override
        public void run() {
            // If no main activity name is found, the splash just closes without starting anything.
            String name = AppHelper.getMainActivityName(SplashActivity.this);
            if (!TextUtils.isEmpty(name)) {
                startActivity(new Intent().setClassName(SplashActivity.this, name));
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.init(this);
        setContentView(ResUtil.getLayoutId(this, LayoutIds.ACTIVITY_SPLASH));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkConfigs configs = SdkConfigs.getInstance(this);
        if (configs.isEnableNativePrivacyControl() && PrivacyManager.getInstance().getPendingPrivacyConfig() != null) {
            // 在sdk主要的页面中检查隐私协议
            PrivacyManager.getInstance().checkPrivacy(null);
        } else {
            // Each resume posts a fresh delay, so the full splash duration starts again after
            // every pause.
            handler.postDelayed(startMain, configs.getSuperSplashDuration());
        }
    }

    @Override
    protected void onPause() {
        // Removing the callback keeps the main activity from starting while the splash is hidden,
        // for example while the privacy page is on top.
        handler.removeCallbacks(startMain);
        super.onPause();
    }
}
