/*
 * An AdConfig that only echoes the platform name it was given and fails every init.
 */
package unnamed;

import android.content.Context;

/** The adapter of a platform the app has no adapter for: it never starts, and says so. */
public class FallbackAdapter extends AdConfig {

    private final String platformName;

    public FallbackAdapter(String platformName) {
        this.platformName = platformName;
    }

    @Override
    public String getName() {
        return platformName;
    }

    @Override
    public void initSdk(Context context, AdConfig3 config, AdInitCallback callback) {
        // A null callback makes initSdk a no-op. Otherwise it reports false with the platform
        // name, immediately on the calling thread.
        if (callback != null) {
            callback.onResult(false, platformName);
        }
    }
}
