/*
 * Fills the nested classes' int fields with resource ids found by name through
 * Resources.getIdentifier. init fills layout, then id. Each field name must equal the resource
 * name in the app's package, and a name the app lacks gets 0. Calling init again overwrites every
 * field with a fresh lookup.
 */
package cn.mibetia.supersdk.channel.internal;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Resource ids of the test channel's screens, looked up by field name in the app's package.
 * Each field is 0 until init runs; a name the app lacks stays 0 after init.
 */
public class LoadResources {

    public static class layout {
        public static int ewan_supersdk_login_activity;
    }

    public static class id {
        public static int ewan_supersdk_activity_login_username_et;
        public static int ewan_supersdk_activity_login_pwd_et;
        public static int ewan_supersdk_activity_sdkversion;
        public static int ewan_supersdk_activity_login_areaid_tv;
        public static int ewan_supersdk_activity_login_left_btn;
        public static int ewan_supersdk_activity_login_center_btn;
        public static int ewan_supersdk_activity_login_right_btn;
        public static int ewan_supersdk_activity_switch_accout_btn;
        public static int ewan_supersdk_activity_login_tip_tv;
    }

    public static void init(Context context) {
        fill(context, layout.class, "layout");
        fill(context, id.class, "id");
    }

    private static void fill(Context context, Class<?> holder, String type) {
        for (Field f : holder.getDeclaredFields()) {
            // Only static int fields are filled; any other field in a holder class is left alone.
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
            try {
                // getIdentifier returns 0 when no resource has this name and type, so a field can
                // be reset to 0 here.
                f.setInt(null, context.getResources().getIdentifier(f.getName(), type, context.getPackageName()));
            } catch (IllegalAccessException e) {
                // The field keeps its old value and the loop goes on with the next field.
                LogUtil.w("LoadResources", "init: " + f.getName());
            }
        }
    }
}
