/*
 * Keeps the options passed to initAsync and runs each supplier to fill cachedId and deviceId. This
 * happens on a background executor or on the calling thread, as options.isAsync says, and then
 * InitEvent is posted. init repeats the read only while deviceId is still null, and before
 * initAsync has stored options it does nothing. A supplier that returns null leaves deviceId null,
 * so a later init reads both ids again.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the SDK's device-id part: {@link #initAsync} reads the app key and the ids from its
 * options in the background and posts an {@link InitEvent}; {@link #init} finishes the start.
 */
public final class SdkInitializer {

    public static final SdkInitializer INSTANCE = new SdkInitializer();

    private volatile InitOptions options;
    private volatile String cachedId;
    private volatile String deviceId;

    private SdkInitializer() {
    }

    public void initAsync(Application application, InitOptions options) {
        this.options = options;
        Runnable start = () -> {
            readIds();
            EventBus.getDefault().post(new InitEvent());
        };
        if (options.isAsync()) {
            AsyncExecutor2.runAsync(start);
        } else {
            start.run();
        }
    }

    public void init(Context context) {
        if (deviceId == null) {
            readIds();
        }
    }

    private void readIds() {
        // The volatile field is read once, so both suppliers come from the same options object
        // even if initAsync runs again meanwhile.
        InitOptions current = options;
        if (current == null) {
            return;
        }
        if (current.getCacheSupplier() != null) {
            cachedId = current.getCacheSupplier().get();
        }
        if (current.getDeviceIdSupplier() != null) {
            deviceId = current.getDeviceIdSupplier().get();
        }
    }
}
