/*
 * Serializable record of a 3D theme: which layers it includes and which are 4D, plus its file path
 * and description. Fields are public and assigned directly, and any field not set keeps its Java
 * default.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A 3D theme as the preview renders it: its layers' flags and where its files lie.
 */
public class ThemesListObject implements Serializable {
    public boolean backIs4D;
    public int category;
    public boolean frontIs4D;
    public int idx;
    public boolean includedFront;
    public boolean includedMiddle;
    public String keywords;
    public int mVersion;
    public boolean middleIs4D;
    public boolean payed;
    public Status status;
    public String themeFile;
    public String themeInfo;
    public String themeName;
    public int tokensCost;
    public long uploaded;

    /**
     * Leaves every field at false, 0 or null, so status stays null until it is assigned.
     */
    public ThemesListObject() {
    }

    /** A theme whose images were downloaded to [path], described by the base json. */
    public ThemesListObject(String path, JSONObject base) {
        this.themeFile = path;
        // The base JSON is stored as text, which keeps the object serializable, since JSONObject
        // is not Serializable.
        this.themeInfo = base.toString();
        this.status = Status.INSTALLED;
        // uploaded is the wall-clock time in milliseconds at which this object was built.
        this.uploaded = System.currentTimeMillis();
    }
}
