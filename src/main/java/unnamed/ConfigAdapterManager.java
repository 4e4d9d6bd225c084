/*
 * Builds and holds one shared registry of per-platform ad adapters, keyed by the name each adapter
 * reports or the platform name it was requested under. The constructor runs setupAdapters, which
 * loads adapters first from values of the supplied config source, then from the ad source config
 * map when isReady allows, then from registered providers. loadedNames records upper-cased
 * platform names so later stages can skip platforms already loaded. Callers must call initialize
 * before getInstance, then find adapters by name and initialize them one at a time, all at once
 * through initAll, or with a result callback.
 */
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
    /**
     * Platform names mapped to adapter classes; when loadAdConfigs finds a platform key here it
     * builds the adapter reflectively through createAdapter instead of addAdapter.
     */
    private static final Map<String, Class<? extends AdConfig>> adapterClasses = new HashMap<>();

    private static ConfigAdapterManager instance;
    /**
     * The fixed set of names that initAll walks; other adapters are initialized only on request.
     */
    private final String[] adapterNames = {
            StringDecoder.decode(""),
    };

    private AdConfig3 configSource;
    /**
     * Keyed by adapter.getName() for reflectively created adapters, but by the requested platform
     * name in loadAndCheckAdapter; setupAdapters creates or clears it before loading.
     */
    private Map<String, AdConfig> adapters;
    /**
     * Holds upper-cased platform names, so the provider stage's toUpperCase check matches
     * regardless of the case it was given in.
     */
    private Set<String> loadedNames;
    /**
     * Set by initAll so repeated calls return at once.
     */
    private boolean initialized = false;

    /**
     * All loading happens here, once, when the singleton is first built.
     */
    private ConfigAdapterManager(AdConfig3 configSource) {
        this.configSource = configSource;
        this.loadedNames = new HashSet<>();
        setupAdapters();
    }

    /**
     * Needs a public no-argument constructor; if newInstance fails the exception is printed and
     * nothing is registered.
     */
    private void instantiateAndRegister(String platformName, Class<? extends AdConfig> cls) {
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
    }

    /**
     * Static bridge that lets the anonymous callback in initWithCallback reach the private
     * invokeCallback.
     */
    public static void notifyCallback(final ConfigAdapterManager configAdapterManager, final AdConfig.AdInitCallback adListener4, final boolean b, final String s) {
        configAdapterManager.invokeCallback(adListener4, b, s);
    }

    /**
     * The result of getOrCreateAdapter is stored even when it is a FallbackAdapter, but only a
     * real adapter yields true, which addAdapter needs before marking the name loaded.
     */
    private boolean loadAndCheckAdapter(String platformName) {
        AdConfig adapter = getOrCreateAdapter(platformName);
        adapters.put(platformName, adapter);
        boolean retVal = !(adapter instanceof FallbackAdapter);
        return retVal;
    }

    /**
     * Throws IllegalArgumentException for a platform with no registered class. The parameters are
     * only checked, never passed on: for example ["id", ""] fails anyEmpty, so a warning is logged
     * and nothing is created.
     */
    private void createAdapter(String platformName, String... parameters) {
        Class<? extends AdConfig> cls = adapterClasses.get(platformName);
        if (cls == null) {
            IllegalArgumentException ex = new IllegalArgumentException(StringDecoder.decode(""));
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
    }

    /**
     * A null or zero-length array counts as not empty, so calls with no parameters pass. Only null
     * elements and empty CharSequences count; a Boolean false passes. Example: ("a", "") returns
     * true at the second element.
     */
    private boolean anyEmpty(Object... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (Object value : values) {
            if (value == null || value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws RuntimeException until initialize has been called.
     */
    public static ConfigAdapterManager getInstance() {
        ConfigAdapterManager retVal1 = instance;
        if (retVal1 == null) {
            RuntimeException ex = new RuntimeException(StringDecoder.decode(""));
            throw ex;
        }
        return retVal1;
    }

    /**
     * A null callback is skipped silently, so callers may pass null when they don't need the
     * result.
     */
    private void invokeCallback(AdConfig.AdInitCallback callback, boolean success, String message) {
        if (callback == null) {
            return;
        }
        callback.onResult(success, message);
    }

    /**
     * Providers with an empty platform name are logged and skipped; a name already in loadedNames
     * (compared upper-cased) is also skipped with a warning; the rest go through addAdapter with
     * one decoded string as its only checked parameter.
     */
    private void loadProviders() {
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
    }

    /**
     * Only debug builds compare version codes; for example local code 3 against required code 5
     * throws, and release builds always return true.
     */
    private boolean checkVersion(String platformName) {
        if (AppCore.isDebug()) {
            SdkVersions.Version local = SdkVersions.getCurrent(platformName);
            SdkVersions.Version remote = SdkVersions.getRequired(platformName);
            if (local != null && local.getCode() < remote.getCode()) {
                RuntimeException e = new RuntimeException(StringDecoder.decode("") + platformName + StringDecoder.decode("") + remote.getName());
                throw e;
            }
            return true;
        }
        return true;
    }

    /**
     * Ad source configs are loaded during setup only when an app version name exists and the sync
     * manager is not enabled.
     */
    private boolean isReady() {
        if (AppCore.getAppVersionName() == null) {
            return false;
        }
        if (SyncManager.getInstance().isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Double-checked creation under the class lock; once an instance exists the argument is
     * ignored and the existing instance is returned.
     */
    public static ConfigAdapterManager initialize(AdConfig3 adConfigSource) {
        if (instance == null) {
            synchronized (ConfigAdapterManager.class) {
                if (instance == null) {
                    instance = new ConfigAdapterManager(adConfigSource);
                }
            }
        }
        ConfigAdapterManager retVal1 = instance;
        return retVal1;
    }

    /**
     * MethodSpec entries keyed by valueName; registering the same name again replaces the earlier
     * entry.
     */
    private static final Map<String, MethodSpec> adConfigs = new HashMap<>();

    /**
     * A null config or one with an empty valueName is dropped without notice.
     */
    public static void registerConfig(MethodSpec config) {
        if (config != null && !TextUtils.isEmpty(config.valueName)) {
            adConfigs.put(config.valueName, config);
        }
    }

    @Nullable
    public static MethodSpec getConfig(String configName) {
        MethodSpec retVal1 = adConfigs.get(configName);
        return retVal1;
    }

    /**
     * Returns false without touching the map when any parameter is null or empty. Otherwise the
     * adapter is stored even if it is a fallback, and the name is marked loaded only for a real
     * adapter that passes checkVersion, which may throw in debug builds.
     */
    private boolean addAdapter(String platformName, Object... params) {
        if (anyEmpty(params)) {
            return false;
        }
        boolean success = loadAndCheckAdapter(platformName);
        if (success && checkVersion(platformName)) {
            loadedNames.add(platformName.toUpperCase());
        }
        return success;
    }

    /**
     * Each addAdapter call pairs a platform name with the config-source values it depends on, so a
     * platform is skipped whenever one of those values is null or empty.
     */
    private void setupAdapters() {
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

        // Runs after the config-source stage so names it already marked loaded are skipped here,
        // and before providers so those are skipped in turn.
        if (isReady()) {
            loadAdConfigs();
        }

        loadProviders();
    }

    /**
     * Walks the ad source config map; entries already loaded or with a null config are logged and
     * skipped.
     */
    public void loadAdConfigs() {
        Map<String, AdSourceIDConfig> configMap = AdManager2.getInstance().getConfigMap();
        Set<String> platformNames = configMap.keySet();
        for (String platformName : platformNames) {
            AdSourceIDConfig config = configMap.get(platformName);
            if (loadedNames.contains(platformName) || config == null) {
                AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + platformName + StringDecoder.decode(""));
                continue;
            }
            // Only non-empty appId, appKey and appSecret are kept, in that order, so missing
            // values shrink the list instead of failing anyEmpty: appId "1", appKey "", appSecret
            // "s" gives ["1", "s"].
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
            // The map key chooses the path, but the adapter is then created under config.platform.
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
    }

    /**
     * Does nothing for an unknown or already initialized adapter; the state is checked again
     * inside the lock so two threads passing the first check don't both call init.
     */
    public void initAdapter(String platformName) {
        AdConfig adapter3 = findAdapter(platformName);
        if (adapter3 != null && !adapter3.isInitialized()) {
            synchronized (platformName) {
                if (!adapter3.isInitialized()) {
                    adapter3.init(AppCore.getAppContext(), AppCore.getAppVersionName());
                }
            }
        }
    }

    /**
     * Looks first for a prebuilt registered instance, then wraps a registered provider in an
     * ActivityLifecycleHandler, and otherwise logs an error and returns a FallbackAdapter, so the
     * result is never null.
     */
    public AdConfig getOrCreateAdapter(String platformName) {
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
        return retVal1;
    }

    /**
     * A new list, so changes to it do not reach the internal map.
     */
    public List<AdConfig> getAdapters() {
        List<AdConfig> retVal1 = new ArrayList<>(adapters.values());
        return retVal1;
    }

    /**
     * Logs a warning and returns when the map has not been created; otherwise applies the flag to
     * every stored adapter.
     */
    public void setAllEnabled(boolean enable) {
        if (adapters == null) {
            AdLogger2.logWarning(null, StringDecoder.decode(""));
            return;
        }
        for (AdConfig adapter4 : adapters.values()) {
            adapter4.setEnabled(enable);
        }
    }

    /**
     * Adapters that are missing, already initialized or pending are skipped, yet initialized is
     * still set, so a later call will not retry them.
     */
    public void initAll() {
        if (initialized) {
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
    }

    /**
     * Reports false when no adapter exists and true with an empty message when it is already
     * initialized; otherwise the adapter's own result is passed on through notifyCallback.
     */
    public void initWithCallback(final String platformName, final AdConfig.AdInitCallback listener) {
        final AdConfig adapter6 = this.findAdapter(platformName);
        if (adapter6 == null) {
            this.invokeCallback(listener, false, StringDecoder.decode(""));
        } else if (!adapter6.isInitialized()) {
            synchronized (platformName) {
                if (!adapter6.isInitialized()) {
                    adapter6.initWithCallback(AppCore.getAppContext(), AppCore.getAppVersionName(), new AdConfig.AdInitCallback() {
                        @Override
                        public void onResult(final boolean b, final String s) {
                            notifyCallback(ConfigAdapterManager.this, listener, b, s);
                        }
                    });
                } else {
                    this.invokeCallback(listener, true, "");
                }
            }
        } else {
            this.invokeCallback(listener, true, "");
        }
    }

    /**
     * A read-only view that reflects later additions to loadedNames.
     */
    public Set<String> getAdapterNames() {
        Set<String> retVal1 = Collections.unmodifiableSet(loadedNames);
        return retVal1;
    }

    /**
     * Exact, case-sensitive lookup; returns null when nothing is stored under that key.
     */
    public AdConfig findAdapter(String platformName) {
        AdConfig retVal1 = adapters.get(platformName);
        return retVal1;
    }
}
