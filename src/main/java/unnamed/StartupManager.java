package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartupManager {
    private static volatile StartupManager instance;

    private Context appContext;
    private AtomicBoolean initStarted = new AtomicBoolean(false);
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private AtomicBoolean eventReceived = new AtomicBoolean(false);
    private Runnable initRunnable;

    private StartupManager() {}

    public static StartupManager getInstance() {

        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (StartupManager.class) {
                try {
                    if (instance == null) {
                        instance = new StartupManager();
                    }
                } catch (Throwable e) {
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1758610041591L) {
                        System.out.println((endTime - startTime) + "");
                    }
                    throw e;
                }
            }
        }
        StartupManager localInstance = instance;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041591L) {
            System.out.println((endTime - startTime) + "");
        }
        return localInstance;

    }

    private void doInit(Context ctx) {
        long startTime = System.currentTimeMillis();
        if (ctx == null) {
            Logger2.logError(StringDecoder.decode(""), 
                StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1758610041591L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        if (initialized.get()) {
            Logger2.logInfo(StringDecoder.decode(""), 
                StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1758610041591L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        Logger2.logDebug(StringDecoder.decode(""), 
            StringDecoder.decode(""));
        SdkInitializer.INSTANCE.init(ctx);
        initialized.set(true);
        unregisterFromBus();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041591L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    
    public static void unregisterFromBus() {
        long startTime = System.currentTimeMillis();
        EventBus.getDefault().unregister(getInstance());
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041591L) {
            System.out.println((endTime - startTime) + "");
        }
    }
    
    
    private void startInit(Context ctx) {
        long startTime = System.currentTimeMillis();
        if (initStarted.get()) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1758610041591L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        Logger2.logDebug(StringDecoder.decode(""), 
            StringDecoder.decode(""));
        appContext = ctx;

        InitOptions options = new InitOptions();
        options.setAsync(false);
        options.setAppKey(AppCore.getAppKey());
        options.setDebug(true);
        options.setLogging(true);

        options.setCacheSupplier(new StringSupplier() {
            @Override
            public @NonNull String get() {
                long startTime = System.currentTimeMillis();
                Logger2.logDebug(StringDecoder.decode(""), 
                    StringDecoder.decode("")
                    + AppConfig.getCache().getOaid()
                );
                String localInstance = AppConfig.getCache().getOaid();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1758610041590L) {
                    System.out.println((endTime - startTime) + "");
                }
                return localInstance;
                
            }
        });

        options.setDeviceIdSupplier(new StringSupplier() {
            @Override
            public @NonNull String get() {
                long startTime = System.currentTimeMillis();
                Logger2.logDebug(StringDecoder.decode(""), 
                    StringDecoder.decode("")
                    + AppConfig.getDeviceIdFallback(AppConfig.getAppContext())
                );
                String localInstance = AppConfig.getDeviceIdFallback(AppConfig.getAppContext());
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1758610041591L) {
                    System.out.println((endTime - startTime) + "");
                }
                return localInstance;

            }
        });

        SdkInitializer.INSTANCE.initAsync((Application) ctx, options);
        initStarted.set(true);

        // Отложенный вызов, если в течение 2 секунд не придёт событие
        initRunnable = () -> delayedInit();
        MainThreadExecutor.postDelayed(initRunnable, eventReceived.get() ? 0L : 2000L);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041591L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    private void delayedInit() {
        long startTime = System.currentTimeMillis();
        if (!initialized.get()) {
            Logger2.logDebug(StringDecoder.decode(""), 
                StringDecoder.decode(""));
            doInit(appContext);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041591L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void registerWithBus() {
        long startTime = System.currentTimeMillis();
        EventBus.getDefault().register(getInstance());
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041591L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initEvent(InitEvent event) {
        long startTime = System.currentTimeMillis();
        Logger2.logInfo(StringDecoder.decode(""), 
            StringDecoder.decode(""));
        eventReceived.set(true);
        if (initRunnable != null) {
            doInit(appContext);
        } else {
            Logger2.logInfo(StringDecoder.decode(""), 
                StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041591L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    // Основной публичный метод инициализации
    public void initialize(Context context) {
        long startTime = System.currentTimeMillis();
        if (context == null) {
            Logger2.logError(StringDecoder.decode(""), 
                StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1758610041591L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        if (initStarted.get()) {
            Logger2.logInfo(StringDecoder.decode(""), 
                StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1758610041591L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        registerWithBus();
        startInit(context);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610041591L) {
            System.out.println((endTime - startTime) + "");
        }
    }
}
