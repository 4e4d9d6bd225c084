/*
 * Finds AdPlatformConfig implementations with java.util.ServiceLoader and matches them by platform
 * name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/** The ad platform configs the app ships as services ({@code META-INF/services}). */
public final class ProviderRegistry {

    private ProviderRegistry() {
    }

    public static List<AdPlatformConfig> getProviders() {
        List<AdPlatformConfig> providers = new ArrayList<>();
        // Each call makes a new ServiceLoader, so every lookup instantiates the providers again
        // into a new list.
        for (AdPlatformConfig provider : ServiceLoader.load(AdPlatformConfig.class)) {
            providers.add(provider);
        }
        return providers;
    }

    /** The provider of the platform (by name, ignoring case), or null. */
    public static AdPlatformConfig getProvider(String platformName) {
        for (AdPlatformConfig provider : getProviders()) {
            // A null platformName matches nothing; if several providers share a name, the first in
            // service order wins.
            if (platformName != null && platformName.equalsIgnoreCase(provider.getPlatformName())) {
                return provider;
            }
        }
        return null;
    }
}
