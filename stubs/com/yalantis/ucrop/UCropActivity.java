// Stand-in for uCrop (com.yalantis.ucrop), which no registry serves: the page that does the crop.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Centre-crops the input picture to the requested aspect ratio, writes it as JPEG to the output and answers at once. */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri input = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (input == null || output == null) throw new IOException("no input or output");
            Bitmap source;
            try (InputStream s = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(s);
            }
            if (source == null) throw new IOException("not a picture: " + input);
            Bitmap cropped = crop(source, in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0f), in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0f));
            try (OutputStream o = getContentResolver().openOutputStream(output)) {
                if (o == null) throw new IOException("cannot write " + output);
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            // Only the output URI goes back, while uCrop also returns the crop's aspect ratio,
            // width, height and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    /** The largest centred part of {@code source} with the ratio x:y (the whole picture without one). */
    static Bitmap crop(Bitmap source, float x, float y) {
        if (x <= 0 || y <= 0) return source;
        int w = source.getWidth();
        int h = source.getHeight();
        int cw = w;
        int ch = Math.round(w * y / x);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * x / y);
        }
        return Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
    }
}
