// Stand-in for the JPush push SDK's message receiver (not served by any registry): the push
// service that would call these methods does not run here, so a broadcast it gets is ignored.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /**
     * JPush's receiver routes each push broadcast to the matching method below; this stub never
     * calls them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {}

    public void onMessage(Context context, CustomMessage message) {}
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}
    public void onMultiActionClicked(Context context, Intent intent) {}
    public void onCommandResult(Context context, CmdMessage message) {}
    public void onRegister(Context context, String registrationId) {}
}
