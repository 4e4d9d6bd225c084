// Stand-in for the JPush push SDK's custom message (not served by any registry).
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
