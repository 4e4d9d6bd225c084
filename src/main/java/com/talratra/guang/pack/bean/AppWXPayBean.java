/*
 * A plain holder of the order's fields, read and written directly with no checks; every field is
 * null until it is set.
 */
package com.talratra.guang.pack.bean;

/** A WeChat pay order as the server signs it (the JSON the SDK's {@code wxPay} is handed). */
public class AppWXPayBean {
    public String appid;
    public String partnerId;
    public String prepayId;
    public String replacePackage;
    public String nonceStr;
    public String timestamp;
    public String sign;
}
