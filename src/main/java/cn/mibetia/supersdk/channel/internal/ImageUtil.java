/*
 * Converts dp to pixels for views built in code.
 */
package cn.mibetia.supersdk.channel.internal;

import android.content.Context;

public class ImageUtil {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        // 3 dp at density 1.5 is 4.5; adding 0.5 gives 5 after the cast.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
