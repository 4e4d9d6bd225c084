/*
 * Two concurrent maps keyed by platform name hold the installed Version and the required Version.
 * Lookups return null for a platform with no entry, which callers must check before comparing. A
 * Version pairs an integer code with its name.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The versions of the ad networks' SDKs: the one in the app and the one its adapter needs, for the
 * debug check that the app doesn't ship an SDK older than its adapter. A platform whose SDK names no
 * version (the stand-ins in stubs/ name none) has none.
 */
public final class SdkVersions {

    private static final Map<String, Version> CURRENT = new ConcurrentHashMap<>();
    private static final Map<String, Version> REQUIRED = new ConcurrentHashMap<>();

    private SdkVersions() {
    }

    public static Version getCurrent(String platformName) {
        return CURRENT.get(platformName);
    }

    public static Version getRequired(String platformName) {
        return REQUIRED.get(platformName);
    }

    /**
     * Immutable: both fields are final and set once in the constructor.
     */
    public static final class Version {
        private final int code;
        private final String name;

        public Version(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
