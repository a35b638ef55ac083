/*
 * Loads a view animation by resource name, resolving the resource id through ResUtil first.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationUtil {

    /** Loads the anim resource of that name from the app's package. */
    public static Animation loadAnimation(Context context, String animName) {
        return AnimationUtils.loadAnimation(context, ResUtil.getAnimId(context, animName));
    }
}
