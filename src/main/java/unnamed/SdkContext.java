/*
 * Gives static access to the application context and one shared EnvConfig. Both answers are read
 * from AppCore and AnalyticsConfig on each call, so nothing is cached here and the values follow
 * those classes.
 */
package unnamed;

import android.content.Context;

/** The SDK's context: the app, and which of the server's environments it talks to. */
public final class SdkContext {

    private static final EnvConfig ENV_CONFIG = new EnvConfig();

    private SdkContext() {
    }

    public static Context getAppContext() {
        return AppCore.getAppContext();
    }

    public static EnvConfig getEnvConfig() {
        return ENV_CONFIG;
    }

    public static final class EnvConfig {
        /** Whether the app talks to the test environment (the app's environment setting, mode 0). */
        public boolean isDebugEnv() {
            return AnalyticsConfig.isTestEnvironment();
        }
    }
}
