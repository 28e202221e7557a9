// Stand-in for the Sobot customer-service SDK: com.sobot.chat.utils.ScreenUtils.
package com.sobot.chat.utils;

import android.content.Context;

/**
 * Screen unit helpers of the SDK.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
