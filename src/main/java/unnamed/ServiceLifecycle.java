/*
 * Callbacks that mirror an Android Service's destroy, bind and start-command hooks.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;

/**
 * 服务生命周期
 */
public interface ServiceLifecycle {

    void onDestroy();

    IBinder onBind(Intent intent);

    void onStartCommand(Intent intent, final int flags, int startId);
}
