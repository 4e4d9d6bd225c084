/*
 * Holds one render configuration in public fields, set up in one of three ways: defaults only,
 * defaults plus a raw JSON string kept in ex, or values read key by key from a JSONObject.
 * toString joins nine of the fields into one labelled string.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class RenderObject implements Serializable {
    /**
     * Changing this value makes RenderObject data serialized earlier fail to deserialize with an
     * InvalidClassException.
     */
    public static final long serialVersionUID = 3741669080426329793L;

    public String getFrom;
    public int mVersion;
    public String ex;
    public boolean mb;
    public int depth;
    public boolean original;
    public boolean fm;
    public float[] gyro;
    public boolean allowZoomAnimation;
    public String themeName;
    public String themeDesc;

    /**
     * Applies the same defaults as the no-argument constructor, then keeps the string unparsed in
     * ex; no field is read from it.
     */
    public RenderObject(String json){
        this.themeName = StringDecoder.decode("");
        this.themeDesc = StringDecoder.decode("");
        this.allowZoomAnimation = true;
        // The default has three entries, while the JSON constructor sizes gyro to whatever array
        // it finds.
        this.gyro = new float[]{0.4F,0.2F,0.05F};
        this.ex = null;
        this.ex = json;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + themeName + '\'' +
                StringDecoder.decode("") + themeDesc + '\'' +
                StringDecoder.decode("") + getFrom + '\'' +
                StringDecoder.decode("") + allowZoomAnimation +
                StringDecoder.decode("") + Arrays.toString(gyro) +
                StringDecoder.decode("") + ex + '\'' +
                StringDecoder.decode("") + mVersion +
                StringDecoder.decode("") + mb + StringDecoder.decode("") +
                fm +
                '}';
    }

    public RenderObject(){
        this.themeName = StringDecoder.decode("");
        this.themeDesc = StringDecoder.decode("");
        this.allowZoomAnimation = true;
        this.gyro = new float[]{0.4F,0.2F,0.05F};
        this.ex = null;
    }

    /**
     * Applies none of the other constructors' defaults; with org.json a missing key yields false,
     * 0 or an empty string, so allowZoomAnimation is false unless the JSON sets it.
     */
    public RenderObject(JSONObject json){
        this.original = json.optBoolean(StringDecoder.decode(""));
        this.allowZoomAnimation = json.optBoolean(StringDecoder.decode(""));
        this.depth = json.optInt(StringDecoder.decode(""));
        this.ex = json.optString(StringDecoder.decode(""));
        this.fm = json.optBoolean(StringDecoder.decode(""));
        this.getFrom = json.optString(StringDecoder.decode(""));
        JSONArray jgyro = json.optJSONArray(StringDecoder.decode(""));
        // Without an array under this key, gyro is not assigned here and keeps null.
        if (jgyro != null){
            this.gyro = new float[jgyro.length()];
            for (int i = 0;i < jgyro.length();i++){
                // Each element is narrowed to float; a non-numeric entry becomes NaN through
                // optDouble.
                this.gyro[i] = (float)jgyro.optDouble(i);
            }
        }
        this.mVersion = json.optInt(StringDecoder.decode(""));
        this.mb = json.optBoolean(StringDecoder.decode(""));
        this.themeDesc = json.optString(StringDecoder.decode(""));
        this.themeName = json.optString(StringDecoder.decode(""));
    }
}
