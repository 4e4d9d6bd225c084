/*
 * Describes one loaded ad: of fills the source fields from a position's config item, and the
 * setters add what the network reports about the ad itself. Several getters read one field, so
 * unit id, placement id and ad id are always equal, and so are ad source and SDK name.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * What is known of one loader's ad: the source and unit it comes from (from the position's config)
 * and the material its network described (title, text, images, landing page).
 */
public class AdInfo2 {

    private String adId;
    private String adName;
    private String adSource;
    private int adType;
    private String posId;
    private String slotConfig;
    private String target;
    private String iconUrl;
    private String landingUrl;
    private String imageUrl;
    private String adDescription;
    private String adTitle;
    private String custExt;

    /** The info of a source as its position's config names it, for the position {@code posId}. */
    public static AdInfo2 of(PositionConfigBean.PositionConfigItem item, String posId) {
        AdInfo2 info = new AdInfo2();
        info.posId = posId;
        // A null item leaves every source field null and adType at 0, so only posId is set.
        if (item != null) {
            info.adId = item.getAdId();
            info.adName = item.getAdName();
            // The item's platform becomes adSource, and its position name becomes slotConfig.
            info.adSource = item.getAdPlatform();
            info.adType = item.getAdType();
            info.slotConfig = item.getAdPosName();
        }
        return info;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Returns the same value as getAdId and getPlacementId.
     */
    public String getUnitId() {
        return adId;
    }

    public String getPlacementId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    /** The network's name. */
    public String getAdSource() {
        return adSource;
    }

    public String getSdkName() {
        return adSource;
    }

    /** The network and unit together, the key its records are kept under. */
    public String getSourceKey() {
        // For example, source "net" and id "42" give "net_42"; a missing part is written as
        // "null".
        return adSource + "_" + adId;
    }

    public int getAdType() {
        return adType;
    }

    public String getPosId() {
        return posId;
    }

    public String getSlotConfig() {
        return slotConfig;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setCustExt(String custExt) {
        this.custExt = custExt;
    }
}
