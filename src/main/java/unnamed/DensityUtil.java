package unnamed;

import android.content.res.Resources;

/** Converts between pixels and dp on the screen's density (an ad view's size for the ad SDKs). */
public final class DensityUtil {

    private DensityUtil() {
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return Math.round(dp * density());
    }

    public static int pxToDp(float px) {
        return Math.round(px / density());
    }

    /** The size in dp of a size the SDK reports in pixels as a float. */
    public static int pxToDpFloat(float px) {
        return pxToDp(px);
    }
}
