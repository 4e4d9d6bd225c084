package unnamed;

public class AdConfigHolder {
    public PrimaryConfig primaryConfig;
    public SecondaryConfig[] secondaryConfigs;
    public TertiaryConfig[] tertiaryConfigs;
}
