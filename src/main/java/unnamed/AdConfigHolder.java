package unnamed;

public class AdConfigHolder {
    public PrimaryConfig primaryConfig;
    public SecondaryConfig[] secondaryConfigs;
    public TertiaryConfig[] tertiaryConfigs;

    /** The SDK's show config as last cached (see {@link PositionCacheManager#loadShowConfig()}). */
    public static AdConfig2 loadShowConfig() {
        return PositionCacheManager.loadShowConfig();
    }
}
