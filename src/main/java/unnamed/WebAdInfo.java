/*
 * A mutable holder with public fields and no logic; fastjson fills public fields by their names,
 * so renaming a field changes which JSON key it is read from.
 */
package unnamed;

import java.util.List;

/**
 * The web ad config the server hands back (parsed with fastjson) and the state of its ad:
 * whether it is enabled, its key and daily limit, whether its ad is cached and ready.
 */
public class WebAdInfo {

    /** The server's answer: 200 when fetched, 500 on a failed fetch, -1/-2 when read offline. */
    public int statusCode;
    public boolean enabled;
    public String adKey;
    public int limit;
    public boolean cached;
    /** Error codes that don't count against the ad; null or empty when all count. */
    public List<String> blockedIds;
    public boolean ready;
    public ExtraInfo extra;
    /** The preference value the config carries for the host app. */
    public String prefValue;
    public String adSource;
    public String adPositionId;
    public String adType;
    public String adStyle;
}
