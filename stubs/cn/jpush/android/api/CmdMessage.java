// Stand-in for the JPush push SDK's command result (not served by any registry).
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
