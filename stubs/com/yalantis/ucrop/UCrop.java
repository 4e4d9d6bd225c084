// Stand-in for uCrop (com.yalantis.ucrop), which no registry serves: crops a picture to an aspect ratio.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.yalantis.ucrop.model.AspectRatio;

/**
 * {@code of(source, destination)} with {@link Options} starts {@link UCropActivity}, which writes the
 * source picture, centre-cropped to the first aspect ratio of the options (none: kept whole), to
 * the destination and answers {@link #REQUEST_CROP} with {@link #getOutput} or, on failure,
 * {@link #RESULT_ERROR} with {@link #getError}.
 */
public final class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();
    private UCropImageEngine engine;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** As {@link #of(Uri, Uri)}; {@code dataSource} is the gallery's pick list (this page crops the source only). */
    public static UCrop of(Uri source, Uri destination, java.util.ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    /** The loader the page would show pictures with (this page decodes the source itself). */
    public UCrop setImageEngine(UCropImageEngine engine) {
        this.engine = engine;
        return this;
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        options.setAspectRatioOptions(0, new AspectRatio(null, x, y));
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(context, UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        AspectRatio ratio = options.selectedRatio();
        if (ratio != null) {
            intent.putExtra(EXTRA_ASPECT_X, ratio.getAspectRatioX());
            intent.putExtra(EXTRA_ASPECT_Y, ratio.getAspectRatioY());
        }
        return intent;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    public void start(Context context, Fragment fragment) {
        start(context, fragment, REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    /**
     * A null intent gives null here and in getError, while uCrop's versions read the intent with
     * no null check, so null throws NullPointerException.
     */
    public static Uri getOutput(Intent result) {
        return result == null ? null : result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        private AspectRatio[] ratios = new AspectRatio[0];
        private int selected;
        private int[] allowedGestures = {0, 0, 0};

        /** The aspect ratios offered; {@code selectedByDefault} is the one used. */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... ratios) {
            // An index at or past the count is clamped when the intent is built, while uCrop
            // throws IllegalArgumentException here instead.
            this.selected = selectedByDefault;
            this.ratios = ratios == null ? new AspectRatio[0] : ratios;
        }

        /** The gestures of the scale, rotate and all tabs (this cropper offers none: it crops at once). */
        public void setAllowedGestures(int scale, int rotate, int all) {
            this.allowedGestures = new int[]{scale, rotate, all};
        }

        AspectRatio selectedRatio() {
            if (ratios.length == 0) return null;
            return ratios[Math.max(0, Math.min(selected, ratios.length - 1))];
        }
    }
}
