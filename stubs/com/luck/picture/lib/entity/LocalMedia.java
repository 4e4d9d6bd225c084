// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: a picked media file.
package com.luck.picture.lib.entity;

import android.text.TextUtils;

public class LocalMedia {
    private long id;
    private String path;
    private String realPath;
    private String mimeType;
    private long size;
    private String cutPath;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The content URI or file path the picker gave. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file system path, when known. */
    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    /** The cropped file when the picture was cropped, else the file path when known, else the picker's path. */
    public String getAvailablePath() {
        if (!TextUtils.isEmpty(cutPath)) return cutPath;
        return TextUtils.isEmpty(realPath) ? path : realPath;
    }

    /** The cropped copy's file path, when the picture was cropped. */
    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
