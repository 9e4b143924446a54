/*
 * Computes once whether the screen height, minus a fixed top bar and the status bar, divided by
 * the screen width reaches a threshold ratio, then caches the answer in two static flags.
 */
package cn.talbefen.arscan.utils;

import android.graphics.Point;

import com.brinevik.core.AppContextProvider;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.StatusBarUtils;

public class PatRecordParamUtils {

    private static boolean sIsAlreadyRequestMaxAspect;
    private static boolean sIsMaxAspect;

    public static boolean isMaxAspect() {
        // Later calls return the cached result without measuring again.
        if (sIsAlreadyRequestMaxAspect) {
            return sIsMaxAspect;
        }

        Point point = ScreenUtils.getScreenSize(AppContextProvider.getAppContext());
        int screenWidth = point.x;
        int screenHeight = point.y;
        int defaultStatusBarHeight = DensityUtils.dip2px(AppContextProvider.getAppContext(), 44.0f) + StatusBarUtils.getStatusBarHeight(AppContextProvider.getAppContext());

        int selbleHeight = screenHeight - defaultStatusBarHeight;
        // The cast avoids integer division. For example, a width of 1080 and a usable height of
        // 2000 give about 1.85, which passes.
        float maxAspect = (float) selbleHeight / screenWidth;
        sIsMaxAspect = maxAspect >= getaxAspect();
        sIsAlreadyRequestMaxAspect = true;

        return sIsMaxAspect;
    }

    public static float getaxAspect() {
        return 1.7777778f;
    }

}
