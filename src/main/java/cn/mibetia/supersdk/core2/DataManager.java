/*
 * Holds one GlobalData object with init and user data. It is restored lazily from PreferenceStore
 * under the key core_data when SdkConfigs enables caching, and created empty otherwise. Getters go
 * through ensureLoaded, so callers get a loaded object, and changes are written back by saveCache.
 * clear drops both the stored and the in-memory data, so the next access reloads.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PreferenceStore;

public class DataManager {

    private static final String TAG = LogUtil.makeLogTag("DataManager");

    /**
     * Zero-length array used only as a monitor around loading, saving and clearing globalData.
     */
    private static final byte[] lock = new byte[0];

    private GlobalData globalData;

    private static DataManager instance;

    private DataManager() {

    }

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public synchronized GlobalData getGlobalData(Context context) {
        // 此方法必须经过加载确认才允许返回, 否则返回默认的空数据, 极易引起BUG
        return ensureLoaded(context);
    }

    public synchronized InitData getInitData(Context context) {
        return ensureLoaded(context).getInitData();
    }

    public synchronized UserData getUserData(Context context) {
        return ensureLoaded(context).getUserData();
    }

    /**
     * Package-private. Drops the logged-in user and persists that, so isLoggedIn becomes false.
     */
    synchronized void resetUserData(Context context) {
        ensureLoaded(context).setUserData(null);
        saveCache(context);
    }


    /**
     * Returns an empty string when no user is stored; otherwise returns whatever the user holds.
     */
    public String getOpenId(Context context) {
        UserData userData = getUserData(context);
        if (userData == null) {
            return "";
        }
        return userData.getOpenId();
    }

    /**
     * Both conditions are needed: init data must be present and flagged finished.
     */
    public synchronized boolean isInitDone(Context context) {
        GlobalData data = ensureLoaded(context);
        return data.getInitData() != null && data.isInitFinished();
    }

    public synchronized void setAdultFlag(Context context,boolean qualified){
        GlobalData data = ensureLoaded(context);
        data.setAdultFlag(qualified);
        saveCache(context);
    }

    public boolean isLoggedIn(Context context) {
        UserData user = getUserData(context);
        return user != null && !TextUtils.isEmpty(user.getOpenId());
    }

    private GlobalData ensureLoaded(Context context) {
        loadCache(context);
        return globalData;
    }

    public void loadCache(Context context) {
        // Checked again under lock, so two concurrent first calls do not both restore.
        if(globalData == null) {
            synchronized (lock) {
                if(globalData == null) {
                    // Reads the config and the store through AppHelper's context; the context
                    // argument is not used here.
                    if(SdkConfigs.getInstance(AppHelper.getContext()).isSaveCache()) {
                        LogUtil.w(TAG, "checkCache restore");
                        globalData = (GlobalData) PreferenceStore.getInstance(AppHelper.getContext()).getObject("core_data");
                    } else {
                        LogUtil.w(TAG, "Cache Disabled");
                    }
                    // Covers both a disabled cache and a restore that yields nothing, leaving a
                    // fresh GlobalData.
                    if (globalData == null) {
                        LogUtil.w(TAG, "checkCache no data");
                        globalData = new GlobalData();
                    }
                }
            }
        }
    }

    public synchronized void saveCache(Context context) {
        if(!SdkConfigs.getInstance(AppHelper.getContext()).isSaveCache()) {
            return;
        }
        // Writes the whole object under the same key that loadCache reads.
        synchronized (lock) {
            PreferenceStore.getInstance(context).putObject("core_data", globalData);
        }
    }

    public void clear(Context context) {
        clearCache(context);
    }

    private synchronized void clearCache(Context context) {
        LogUtil.d(TAG, "clear() called");
        // Blanks both stored keys and nulls globalData, so the next getter reloads through
        // loadCache and falls back to a new GlobalData if nothing is restored.
        synchronized (lock) {
            // 相当于保存了一个空数据
            PreferenceStore.getInstance(context).putString("core_data", "");
            PreferenceStore.getInstance(context).putString("order", "");
            globalData = null;
        }
    }

}
