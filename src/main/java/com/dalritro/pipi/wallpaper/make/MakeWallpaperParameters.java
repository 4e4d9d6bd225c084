/*
 * A Serializable holder of one picked item with plain getters and setters: id, file path, display
 * name, size, MIME type and a resource id. The strings start null and size and resId start at 0.
 * Nothing here checks or links the values.
 */
package com.dalritro.pipi.wallpaper.make;

import java.io.Serializable;

/**
 * 制作壁纸时从相册选中的素材.
 */
public class MakeWallpaperParameters implements Serializable {
    private String id;
    private String path;
    private String name;
    private long size;
    private String mimeType;
    private int resId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
}
