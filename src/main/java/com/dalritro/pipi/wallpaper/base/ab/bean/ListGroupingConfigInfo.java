/*
 * Holds one grouping configuration record whose JSON payload stays as raw text in configData and
 * is parsed only when getAbValue is read. The other fields are plain getter and setter properties,
 * and Serializable lets instances be passed or stored in serialized form.
 */
package com.dalritro.pipi.wallpaper.base.ab.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import unnamed.StringDecoder;

public class ListGroupingConfigInfo implements Serializable {
    private String configData;
    private int code;
    private int status;
    private long id;
    private String desc;
    private String prdId;
    private String deviceLastLetter;

    public String getDeviceLastLetter() {
        return deviceLastLetter;
    }

    public void setDeviceLastLetter(String deviceLastLetter) {
        this.deviceLastLetter = deviceLastLetter;
    }

    /**
     * Parses configData again on every call and reads one string entry whose key comes from
     * StringDecoder. If parsing yields null or the entry is absent, it returns "" instead of null,
     * so callers need no null check.
     */
    public String getAbValue() {
        JSONObject jsonObject = JSON.parseObject(configData);
        if (jsonObject == null) {
            return "";
        }
        String abValue = jsonObject.getString(StringDecoder.decode(""));
        if (abValue == null) {
            return "";
        }
        return abValue;
    }


    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public String getConfigData() {
        return configData;
    }
}
