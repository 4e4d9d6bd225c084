/*
 * Helpers on RectF and on flat float arrays of alternating x and y values: they find a rectangle's
 * center, turn it into four corner points, measure two consecutive segments, and rebuild an
 * axis-aligned bounding rectangle from points.
 */
package unnamed;

import android.graphics.RectF;

public class GeometryUtils {
    public static float[] getCenter(RectF rect) {
        return new float[]{rect.centerX(), rect.centerY()};
    }

    public static float[] segmentLengths(float[] points) {
        // Reads the first three points (indices 0 to 5) and returns the lengths from point 1 to
        // point 2 and from point 2 to point 3; for corners from rectToPoints these are the width
        // and the height.
        float s1 = (float) Math.sqrt(Math.pow(points[0] - points[2], 2.0d) + Math.pow(points[1] - points[3], 2.0d));
        float s2 = (float) Math.sqrt(Math.pow(points[2] - points[4], 2.0d) + Math.pow(points[3] - points[5], 2.0d));
        return new float[]{s1, s2};
    }

    public static float[] rectToPoints(RectF rect) {
        // Corners go clockwise from top-left as x,y pairs, the order segmentLengths reads.
        float[] out = new float[8];
        // 左上角
        out[0] = rect.left;
        out[1] = rect.top;
        // 右上角
        out[2] = rect.right;
        out[3] = rect.top;
        // 右下角
        out[4] = rect.right;
        out[5] = rect.bottom;
        // 左下角
        out[6] = rect.left;
        out[7] = rect.bottom;
        return out;
    }

    public static RectF boundingRect(float[] points) {
        // Edges start inverted at the infinities so the first point sets all four.
        RectF initialRect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY);
        // Odd indices pair points[i-1] as x with points[i] as y; a trailing unpaired value is
        // ignored.
        for (int i = 1; i < points.length; i = i + 2) {
            // Rounds to one decimal: 3.14 times 10 is 31.4, which rounds to 31, giving 3.1.
            float x = Math.round(points[i - 1] * 10) / 10f;
            float y = Math.round(points[i] * 10) / 10f;
            initialRect.left = Math.min(x, initialRect.left);
            initialRect.top = Math.min(y, initialRect.top);
            initialRect.right = Math.max(x, initialRect.right);
            initialRect.bottom = Math.max(y, initialRect.bottom);
        }
        // With no points the edges stay at the infinities, and sort swaps them, leaving left and
        // top at negative infinity.
        initialRect.sort();
        return initialRect;
    }
}
