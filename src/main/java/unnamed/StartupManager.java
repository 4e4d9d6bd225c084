/*
 * Runs a one-time SDK initialization as a process-wide singleton. initialize registers the
 * instance on the default EventBus and starts asynchronous SDK setup. The final init step then
 * runs when an InitEvent arrives on the main thread or from a delayed fallback, whichever comes
 * first. The initStarted and initialized flags make repeat calls return early, and the instance
 * unregisters from the bus once init completes.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartupManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile StartupManager instance;

    private Context appContext;
    private AtomicBoolean initStarted = new AtomicBoolean(false);
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private AtomicBoolean eventReceived = new AtomicBoolean(false);
    private Runnable initRunnable;

    private StartupManager() {}

    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (StartupManager.class) {
                try {
                    if (instance == null) {
                        instance = new StartupManager();
                    }
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        StartupManager localInstance = instance;
        return localInstance;
    }

    /**
     * Final step shared by the event handler and the delayed fallback; the initialized flag makes
     * the second caller a no-op, and after init the instance leaves the bus so later events are
     * ignored.
     */
    private void doInit(Context ctx) {
        if (ctx == null) {
            Logger2.logError(StringDecoder.decode(""), 
                StringDecoder.decode(""));
            return;
        }
        if (initialized.get()) {
            Logger2.logInfo(StringDecoder.decode(""), 
                StringDecoder.decode(""));
            return;
        }
        Logger2.logDebug(StringDecoder.decode(""), 
            StringDecoder.decode(""));
        SdkInitializer.INSTANCE.init(ctx);
        initialized.set(true);
        unregisterFromBus();
    }

    public static void unregisterFromBus() {
        EventBus.getDefault().unregister(getInstance());
    }
    
    private void startInit(Context ctx) {
        if (initStarted.get()) {
            return;
        }
        Logger2.logDebug(StringDecoder.decode(""), 
            StringDecoder.decode(""));
        // Stored for the later doInit call from initEvent or delayedInit, which receive no context
        // of their own.
        appContext = ctx;

        InitOptions options = new InitOptions();
        options.setAsync(false);
        options.setAppKey(AppCore.getAppKey());
        options.setDebug(true);
        options.setLogging(true);

        // Each supplier reads AppConfig on every get call rather than capturing a value here, so
        // the SDK sees current values.
        options.setCacheSupplier(new StringSupplier() {
            @Override
            public @NonNull String get() {
                Logger2.logDebug(StringDecoder.decode(""), 
                    StringDecoder.decode("")
                    + AppConfig.getCache().getOaid()
                );
                String localInstance = AppConfig.getCache().getOaid();
                return localInstance;
            }
        });

        options.setDeviceIdSupplier(new StringSupplier() {
            @Override
            public @NonNull String get() {
                Logger2.logDebug(StringDecoder.decode(""), 
                    StringDecoder.decode("")
                    + AppConfig.getDeviceIdFallback(AppConfig.getAppContext())
                );
                String localInstance = AppConfig.getDeviceIdFallback(AppConfig.getAppContext());
                return localInstance;
            }
        });

        // The context must be an Application instance or this cast throws; initStarted is set only
        // after this call returns.
        SdkInitializer.INSTANCE.initAsync((Application) ctx, options);
        initStarted.set(true);

        // Отложенный вызов, если в течение 2 секунд не придёт событие
        initRunnable = () -> delayedInit();
        // If the event already arrived, the fallback is posted with no delay; otherwise it waits
        // 2000 ms. For example, an event at 500 ms triggers doInit then, and the fallback later
        // finds initialized true and does nothing.
        MainThreadExecutor.postDelayed(initRunnable, eventReceived.get() ? 0L : 2000L);
    }

    private void delayedInit() {
        if (!initialized.get()) {
            Logger2.logDebug(StringDecoder.decode(""), 
                StringDecoder.decode(""));
            doInit(appContext);
        }
    }

    public static void registerWithBus() {
        EventBus.getDefault().register(getInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initEvent(InitEvent event) {
        Logger2.logInfo(StringDecoder.decode(""), 
            StringDecoder.decode(""));
        eventReceived.set(true);
        // A null initRunnable means startInit has not yet posted the fallback, so init is left to
        // that fallback, which the eventReceived flag schedules with no delay.
        if (initRunnable != null) {
            doInit(appContext);
        } else {
            Logger2.logInfo(StringDecoder.decode(""), 
                StringDecoder.decode(""));
        }
    }

    // Основной публичный метод инициализации
    public void initialize(Context context) {
        if (context == null) {
            Logger2.logError(StringDecoder.decode(""), 
                StringDecoder.decode(""));
            return;
        }
        if (initStarted.get()) {
            Logger2.logInfo(StringDecoder.decode(""), 
                StringDecoder.decode(""));
            return;
        }
        // Registration comes before startInit so that an InitEvent posted while setup is running
        // is not missed.
        registerWithBus();
        startInit(context);
    }
}
