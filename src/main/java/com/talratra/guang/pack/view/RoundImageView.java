/*
 * Clips whatever the image view draws to a path rebuilt in every onDraw: a centred circle when
 * autoCircle is set, otherwise a rounded rectangle over the whole view. The setters only store
 * state and invalidate, so the next draw picks the change up.
 */
package com.talratra.guang.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view with rounded corners: one radius for all corners, one per corner, or a circle. */
public class RoundImageView extends AppCompatImageView {

    private final Path clip = new Path();

    private final RectF bounds = new RectF();

    /**
     * Holds eight values, an x and a y radius per corner in Path.addRoundRect order: top-left,
     * top-right, bottom-right, bottom-left. They are all zero by default, which gives square
     * corners.
     */
    private final float[] radii = new float[8];

    private boolean autoCircle;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Clips the image to the largest circle that fits. */
    public void setAutoCircle(boolean autoCircle) {
        this.autoCircle = autoCircle;
        invalidate();
    }

    public void setCusCorner(int radius) {
        setCusCorner(radius, radius, radius, radius);
    }

    /**
     * Each corner gets equal x and y radii. For example, (8, 0, 0, 8) fills radii with
     * 8,8,0,0,0,0,8,8 and rounds only the left side.
     */
    public void setCusCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        int[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        // autoCircle wins over the corner radii. In a 200x100 view the circle is centred at (100,
        // 50) with radius 50.
        if (autoCircle) {
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, radii, Path.Direction.CW);
        }
        // save and restore keep the clip from applying to anything drawn on the canvas after this
        // view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
