package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigAdapterManager {
    private static final Map<String, Class<? extends AdConfig>> adapterClasses = new HashMap<>();

    private static ConfigAdapterManager instance;
    private final String[] adapterNames = {
            StringDecoder.decode(""),
    };

    private AdConfig3 configSource;
    private Map<String, AdConfig> adapters;
    private Set<String> loadedNames;
    private boolean initialized = false;

    private ConfigAdapterManager(AdConfig3 configSource) {
        this.configSource = configSource;
        this.loadedNames = new HashSet<>();
        setupAdapters();
    }

    private void instantiateAndRegister(String platformName, Class<? extends AdConfig> cls) {
        long _S = System.currentTimeMillis();
        AdConfig adapter = null;
        try {
            adapter = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            adapters.put(adapter.getName(), adapter);
            loadedNames.add(platformName.toUpperCase());
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    public static void notifyCallback(final ConfigAdapterManager configAdapterManager, final AdConfig.AdInitCallback adListener4, final boolean b, final String s) {
        long _S = System.currentTimeMillis();
        configAdapterManager.invokeCallback(adListener4, b, s);
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    private boolean loadAndCheckAdapter(String platformName) {
        long _S = System.currentTimeMillis();
        AdConfig adapter = getOrCreateAdapter(platformName);
        adapters.put(platformName, adapter);
        boolean retVal = !(adapter instanceof FallbackAdapter);
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return retVal;
    }

    private void createAdapter(String platformName, String... parameters) {
        long _S = System.currentTimeMillis();
        Class<? extends AdConfig> cls = adapterClasses.get(platformName);
        if (cls == null) {
            IllegalArgumentException ex = new IllegalArgumentException(StringDecoder.decode(""));
            long _E = System.currentTimeMillis() - _S;
            if (_E > 1758610041597L) {
                System.out.println(_E + "");
            }
            throw ex;
        } else if (!anyEmpty(parameters)) {
            AdConfig adapter = null;
            try {
                adapter = cls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger2.logWarning(null, cls.getSimpleName() + StringDecoder.decode(""));
            }
            if (adapter != null) {
                adapters.put(adapter.getName(), adapter);
                loadedNames.add(platformName.toUpperCase());
                AdLogger2.logAtLevel(null, StringDecoder.decode("") + adapter.getClass().getSimpleName(), 2);
            }
        } else {
            AdLogger2.logWarning(null, StringDecoder.decode("") + cls.getSimpleName() + StringDecoder.decode(""));
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    private boolean anyEmpty(Object... values) {
        long _S = System.currentTimeMillis();
        if (values == null || values.length == 0) {
            long _E = System.currentTimeMillis() - _S;
            if (_E > 1758610041597L) {
                System.out.println(_E + "");
            }
            return false;
        }
        for (Object value : values) {
            if (value == null || value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value)) {
                long _E = System.currentTimeMillis() - _S;
                if (_E > 1758610041597L) {
                    System.out.println(_E + "");
                }
                return true;
            }
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return false;
    }

    public static ConfigAdapterManager getInstance() {
        long _S = System.currentTimeMillis();
        ConfigAdapterManager retVal1 = instance;
        if (retVal1 == null) {
            RuntimeException ex = new RuntimeException(StringDecoder.decode(""));
            long _E = System.currentTimeMillis() - _S;
            if (_E > 1758610041597L) {
                System.out.println(_E + "");
            }
            throw ex;
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return retVal1;
    }

    private void invokeCallback(AdConfig.AdInitCallback callback, boolean success, String message) {
        long _S = System.currentTimeMillis();
        if (callback == null) {
            long _E = System.currentTimeMillis() - _S;
            if (_E > 1758610041597L) {
                System.out.println(_E + "");
            }
            return;
        }
        callback.onResult(success, message);
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    private void loadProviders() {
        long _S = System.currentTimeMillis();
        List<AdPlatformConfig> adPlatformConfig2s = ProviderRegistry.getProviders();
        for (int i = 0, size = adPlatformConfig2s.size(); i < size; i++) {
            AdPlatformConfig config2 = adPlatformConfig2s.get(i);
            final String platformName2 = config2.getPlatformName();
            if (TextUtils.isEmpty(platformName2)) {
                AdLogger2.logWarning(StringDecoder.decode(""), StringDecoder.decode("") + config2.getClass().getCanonicalName() + StringDecoder.decode(""));
                continue;
            }
            if (!loadedNames.contains(platformName2.toUpperCase())) {
                addAdapter(platformName2, StringDecoder.decode(""));
            } else {
                AdLogger2.logWarning(StringDecoder.decode(""), "");
            }
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    private boolean checkVersion(String platformName) {
        long _S = System.currentTimeMillis();
        if (AppCore.isDebug()) {
            SdkVersions.Version local = SdkVersions.getCurrent(platformName);
            SdkVersions.Version remote = SdkVersions.getRequired(platformName);
            if (local != null && local.getCode() < remote.getCode()) {
                RuntimeException e = new RuntimeException(StringDecoder.decode("") + platformName + StringDecoder.decode("") + remote.getName());
                long _E = System.currentTimeMillis() - _S;
                if (_E > 1758610041597L) {
                    System.out.println(_E + "");
                }
                throw e;
            }
            long _E = System.currentTimeMillis() - _S;
            if (_E > 1758610041597L) {
                System.out.println(_E + "");
            }
            return true;
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return true;
    }

    private boolean isReady() {
        long _S = System.currentTimeMillis();
        if (AppCore.getAppVersionName() == null) {
            long _E = System.currentTimeMillis() - _S;
            if (_E > 1758610041597L) {
                System.out.println(_E + "");
            }
            return false;
        }
        if (SyncManager.getInstance().isEnabled()) {
            long _E = System.currentTimeMillis() - _S;
            if (_E > 1758610041597L) {
                System.out.println(_E + "");
            }
            return false;
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return true;
    }

    public static ConfigAdapterManager initialize(AdConfig3 adConfigSource) {
        long _S = System.currentTimeMillis();
        if (instance == null) {
            synchronized (ConfigAdapterManager.class) {
                if (instance == null) {
                    instance = new ConfigAdapterManager(adConfigSource);
                }
            }
        }
        ConfigAdapterManager retVal1 = instance;
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return retVal1;
    }

    private static final Map<String, MethodSpec> adConfigs = new HashMap<>();

    public static void registerConfig(MethodSpec config) {
        long _S = System.currentTimeMillis();
        if (config != null && !TextUtils.isEmpty(config.valueName)) {
            adConfigs.put(config.valueName, config);
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    @Nullable
    public static MethodSpec getConfig(String configName) {
        long _S = System.currentTimeMillis();
        MethodSpec retVal1 = adConfigs.get(configName);
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return retVal1;
    }

    private boolean addAdapter(String platformName, Object... params) {
        long _S = System.currentTimeMillis();
        if (anyEmpty(params)) {
            long _E = System.currentTimeMillis() - _S;
            if (_E > 1758610041597L) {
                System.out.println(_E + "");
            }
            return false;
        }
        boolean success = loadAndCheckAdapter(platformName);
        if (success && checkVersion(platformName)) {
            loadedNames.add(platformName.toUpperCase());
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return success;
    }

    private void setupAdapters() {
        long _S = System.currentTimeMillis();
        if (adapters == null) {
            adapters = new HashMap<>();
        } else {
            adapters.clear();
        }
        addAdapter(StringDecoder.decode(""), configSource.getAdFactory());
        addAdapter(StringDecoder.decode(""), configSource.getContactInfo());
        addAdapter(StringDecoder.decode(""), configSource.getMaxRetry());
        addAdapter(StringDecoder.decode(""), configSource.isAlive(), configSource.isPreload());
        addAdapter(StringDecoder.decode(""), configSource.getLogConfigs());
        addAdapter(StringDecoder.decode(""), configSource.getMediaId(), configSource.getMediaType());
        addAdapter(StringDecoder.decode(""), configSource.getLocale());
        addAdapter(StringDecoder.decode(""), configSource.getMediaFactory());
        addAdapter(StringDecoder.decode(""), configSource.getCoppaFlag());
        addAdapter(StringDecoder.decode(""), configSource.getPlayMode(), configSource.getLoadMode());
        addAdapter(StringDecoder.decode(""), configSource.getPageTarget());
        addAdapter(StringDecoder.decode(""), configSource.getSplashType());
        addAdapter(StringDecoder.decode(""), StringDecoder.decode(""));
        addAdapter(StringDecoder.decode(""), configSource.getDeprecatedFlag());
        addAdapter(StringDecoder.decode(""), configSource.getConfigKey());
        addAdapter(StringDecoder.decode(""), configSource.getPlacementId(), configSource.getPlacementKey());
        addAdapter(StringDecoder.decode(""), configSource.isExpired());
        addAdapter(StringDecoder.decode(""), configSource.getAdSources());
        addAdapter(StringDecoder.decode(""), configSource.getVideoLoader(), configSource.getActivityClass());

        if (isReady()) {
            loadAdConfigs();
        }

        loadProviders();

        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    public void loadAdConfigs() {
        long _S = System.currentTimeMillis();
        Map<String, AdSourceIDConfig> configMap = AdManager2.getInstance().getConfigMap();
        Set<String> platformNames = configMap.keySet();
        for (String platformName : platformNames) {
            AdSourceIDConfig config = configMap.get(platformName);
            if (loadedNames.contains(platformName) || config == null) {
                AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + platformName + StringDecoder.decode(""));
                continue;
            }
            List<String> parameterList = new ArrayList<>();
            if (!TextUtils.isEmpty(config.appId)) {
                parameterList.add(config.appId);
            }
            if (!TextUtils.isEmpty(config.appKey)) {
                parameterList.add(config.appKey);
            }
            if (!TextUtils.isEmpty(config.appSecret)) {
                parameterList.add(config.appSecret);
            }
            String[] parameters = parameterList.toArray(new String[0]);
            if (AppCore.isDebug()) {
                AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + platformName + " " + config.toString());
                // Only the count is logged; the parameters hold app keys and secrets
                AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + platformName + " " + parameters.length);
            }
            if (adapterClasses.containsKey(platformName)) {
                // Use class-based config
                AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                createAdapter(config.platform, parameters);
            } else {
                // Use name-based config
                AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                addAdapter(config.platform, parameters);
            }
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    public void initAdapter(String platformName) {
        long _S = System.currentTimeMillis();
        AdConfig adapter3 = findAdapter(platformName);
        if (adapter3 != null && !adapter3.isInitialized()) {
            synchronized (platformName) {
                if (!adapter3.isInitialized()) {
                    adapter3.init(AppCore.getAppContext(), AppCore.getAppVersionName());
                }
            }
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    public AdConfig getOrCreateAdapter(String platformName) {
        long _S = System.currentTimeMillis();
        AdConfig retVal1;
        final AdConfig factoryAdapter = AdapterRegistry.getRegistered(platformName);
        if (factoryAdapter != null) {
            retVal1 = factoryAdapter;
            AdLogger2.logAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + platformName, 2);
        } else {
            AdPlatformConfig config = ProviderRegistry.getProvider(platformName);
            if (config != null) {
                AdLogger2.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + platformName);
                retVal1 = new ActivityLifecycleHandler(config);
            } else {
                AdLogger2.logError(StringDecoder.decode(""),
                        StringDecoder.decode("") + platformName
                                + StringDecoder.decode("") + platformName
                                + StringDecoder.decode("") + platformName
                                + StringDecoder.decode(""));
                retVal1 = new FallbackAdapter(platformName);
            }
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return retVal1;
    }

    public List<AdConfig> getAdapters() {
        long _S = System.currentTimeMillis();
        List<AdConfig> retVal1 = new ArrayList<>(adapters.values());
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return retVal1;
    }

    public void setAllEnabled(boolean enable) {
        long _S = System.currentTimeMillis();
        if (adapters == null) {
            AdLogger2.logWarning(null, StringDecoder.decode(""));
            long _E = System.currentTimeMillis() - _S;
            if (_E > 1758610041597L) {
                System.out.println(_E + "");
            }
            return;
        }
        for (AdConfig adapter4 : adapters.values()) {
            adapter4.setEnabled(enable);
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    public void initAll() {
        long _S = System.currentTimeMillis();
        if (initialized) {
            long _E = System.currentTimeMillis() - _S;
            if (_E > 1758610041597L) {
                System.out.println(_E + "");
            }
            return;
        }
        for (String name : adapterNames) {
            AdConfig adapter5 = findAdapter(name);
            if (adapter5 != null && !adapter5.isInitialized()) {
                synchronized (name) {
                    if (!adapter5.isInitialized() && !adapter5.isPending()) {
                        adapter5.init(AppCore.getAppContext(), AppCore.getAppVersionName());
                    }
                }
            }
        }
        initialized = true;
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    public void initWithCallback(final String platformName, final AdConfig.AdInitCallback listener) {
        long _S = System.currentTimeMillis();
        final AdConfig adapter6 = this.findAdapter(platformName);
        if (adapter6 == null) {
            this.invokeCallback(listener, false, StringDecoder.decode(""));
        } else if (!adapter6.isInitialized()) {
            synchronized (platformName) {
                if (!adapter6.isInitialized()) {
                    adapter6.initWithCallback(AppCore.getAppContext(), AppCore.getAppVersionName(), new AdConfig.AdInitCallback() {
                        @Override
                        public void onResult(final boolean b, final String s) {
                            long _S = System.currentTimeMillis();
                            notifyCallback(ConfigAdapterManager.this, listener, b, s);
                            long _E = System.currentTimeMillis() - _S;
                            if (_E > 1758610041596L) {
                                System.out.println(_E + "");
                            }
                        }
                    });
                } else {
                    this.invokeCallback(listener, true, "");
                }
            }
        } else {
            this.invokeCallback(listener, true, "");
        }
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
    }

    public Set<String> getAdapterNames() {
        long _S = System.currentTimeMillis();
        Set<String> retVal1 = Collections.unmodifiableSet(loadedNames);
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return retVal1;
    }

    public AdConfig findAdapter(String platformName) {
        long _S = System.currentTimeMillis();
        AdConfig retVal1 = adapters.get(platformName);
        long _E = System.currentTimeMillis() - _S;
        if (_E > 1758610041597L) {
            System.out.println(_E + "");
        }
        return retVal1;
    }
}
