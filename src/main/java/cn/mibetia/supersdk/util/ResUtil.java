/*
 * Looks up resources by name through getIdentifier in the context's own package, so code can refer
 * to resources without generated ids. Every typed getter passes a type name to one id lookup and
 * turns id 0 into its empty result, and the view helpers use the same lookup for layouts and view
 * ids.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Resource lookups by name in the app's package. A name that is not found gives id 0, "" for a
 * string, null for a drawable, view or colour list.
 */
public class ResUtil {

    public static int getResourceId(Context context, String name, String type) {
        if (context == null || name == null) return 0;
        // getIdentifier gives 0 when no resource of that name and type exists. Lookup by name is
        // slower than using a compiled id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public static int getDimenId(Context context, String name) {
        return getResourceId(context, name, "dimen");
    }

    public static int getArrayId(Context context, String name) {
        return getResourceId(context, name, "array");
    }

    public static int getAnimId(Context context, String name) {
        return getResourceId(context, name, "anim");
    }

    public static String getString(Context context, String name) {
        int id = getResourceId(context, name, "string");
        // A missing name gives "", so callers cannot tell it from an empty string resource.
        return id == 0 ? "" : context.getString(id);
    }

    public static String formatString(Context context, String name, Object... args) {
        int id = getResourceId(context, name, "string");
        // The arguments fill the resource's format placeholders. A missing name gives "" and the
        // arguments are ignored.
        return id == 0 ? "" : context.getString(id, args);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getDrawableId(context, name);
        // The context's theme resolves any theme attributes the drawable refers to.
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static int getColor(Context context, String name) {
        int id = getResourceId(context, name, "color");
        // A missing name gives 0, the same value as fully transparent, so the two cannot be told
        // apart.
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }

    public static ColorStateList getColorStateList(Context context, String name) {
        int id = getResourceId(context, name, "color");
        return id == 0 ? null : context.getResources().getColorStateList(id, context.getTheme());
    }

    public static View inflateLayout(Context context, String name, ViewGroup parent) {
        int id = getLayoutId(context, name);
        // With attachToRoot false, the parent only supplies layout parameters. The caller must add
        // the view itself, and parent may be null.
        return id == 0 ? null : LayoutInflater.from(context).inflate(id, parent, false);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildView(View parent, String idName) {
        if (parent == null) return null;
        int id = getResourceId(parent.getContext(), idName, "id");
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return id == 0 ? null : (T) parent.findViewById(id);
    }

    public static void hideView(View view) {
        setViewVisible(view, false);
    }

    public static void setViewVisible(View view, boolean visible) {
        // Hiding uses GONE, so the view takes no space. This helper never uses INVISIBLE.
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
