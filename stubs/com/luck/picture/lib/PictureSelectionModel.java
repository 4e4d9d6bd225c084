// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: the gallery's options and its start.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/**
 * What the gallery lists and how many items may be picked; {@link #forResult} opens
 * {@link PictureSelectorActivity}, which answers the listener with the picked media (cropped first
 * when a crop engine is set) or with {@code onCancel()}.
 */
public final class PictureSelectionModel {
    final Context context;
    final int chooseMode;
    int maxSelectNum = 1;
    /**
     * displayCamera is stored but never read in this stub, so no camera entry appears in the
     * gallery, unlike PictureSelector, which puts a camera item first in its grid.
     */
    boolean displayCamera;
    boolean compress;
    long filterMaxFileSize;
    long minCompressSize;
    int selectionMode = 2;
    /**
     * imageSpanCount, previewImage and imageEngine are never read in this stub, which shows a
     * plain list of file names, unlike PictureSelector, whose thumbnail grid uses them.
     */
    int imageSpanCount = 4;
    boolean previewImage;
    ImageEngine imageEngine;
    CropFileEngine cropEngine;

    PictureSelectionModel(Context context, int chooseMode) {
        this.context = context;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = Math.max(1, maxSelectNum);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        return setMaxSelectNum(maxSelectNum);
    }

    public PictureSelectionModel setDisplayCamera(boolean displayCamera) {
        this.displayCamera = displayCamera;
        return this;
    }

    public PictureSelectionModel showCamera(boolean displayCamera) {
        return setDisplayCamera(displayCamera);
    }

    public PictureSelectionModel isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Files larger than this many kilobytes are not listed (0: no limit). */
    public PictureSelectionModel setFilterMaxFileSize(long kilobytes) {
        this.filterMaxFileSize = kilobytes;
        return this;
    }

    /** Pictures above this many kilobytes would be compressed (kept with the option; this gallery hands on the originals). */
    public PictureSelectionModel minCompressSize(long kilobytes) {
        this.minCompressSize = kilobytes;
        return this;
    }

    /** 1: one item at most, 2: up to {@link #setMaxSelectNum}. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel setPreviewImage(boolean previewImage) {
        this.previewImage = previewImage;
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return setImageEngine(engine);
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        this.cropEngine = engine;
        return this;
    }

    int maxCount() {
        return selectionMode == 1 ? 1 : maxSelectNum;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PictureSelectorActivity.pending = new PictureSelectorActivity.Request(this, listener);
        Intent intent = new Intent(context, PictureSelectorActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
