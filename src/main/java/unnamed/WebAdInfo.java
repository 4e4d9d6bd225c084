package unnamed;

import java.util.List;

/**
 * The SDK's sync result: the server's status for the request, the ad key and switch it hands out,
 * and whether the ads it names loaded. Kept as JSON between launches.
 */
public class WebAdInfo {
    /** 200 when the server answered, 500 when it failed, -1 without a network, -2 when offline. */
    public int statusCode;
    public boolean enabled;
    public String adKey;
    public int limit;
    public boolean cached;
    /** The error codes the server wants reported; empty means all. */
    public List<String> blockedIds;
    public boolean ready;
    public ExtraInfo extra;
    public String prefValue;
}
