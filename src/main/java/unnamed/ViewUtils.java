/*
 * Static helpers for views: null or empty checks, regex tests on text, and building a SRC_ATOP
 * tint filter from a color resource.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {


    private static final int ZERO_INDEX = 0;

    /**
     * True only for a non-null array with at least one element.
     */
    public static boolean isNonEmpty(int[] arr) {
        return arr != null && arr.length > ZERO_INDEX;
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }


    /**
     * True when an opening parenthesis is later closed, as in "a (b)" or "()"; input must not be
     * null.
     */
    public static boolean containsParentheses(String input) {
        Pattern pattern = Pattern.compile("\\([^)]*\\)");
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    /**
     * color is a resource id resolved through ContextCompat, not a raw ARGB value.
     */
    public static ColorFilter createTintColorFilter(Context context, int color) {
        return BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, color), BlendModeCompat.SRC_ATOP);
    }

    /**
     * Each match is a percent sign followed by a digit with no percent sign between them. For
     * example, "%1$s %2$s" counts 2 and returns true, while "%s %d" counts 0.
     */
    public static boolean hasMultiplePlaceholders(String input) {
        Pattern pattern = Pattern.compile("%[^%]*\\d");
        Matcher matcher = pattern.matcher(input);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count >= 2;
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    public static boolean isPositive(int i) {
        return i > 0;
    }

}
