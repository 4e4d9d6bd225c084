/*
 * A mutable holder that a loader fills before asking an AdPlatformConfig for an ad. It carries the
 * slot id, listener, the ViewGroup to show in, the position's ad id, a top-priority flag, an eCPM
 * price and a free extra string. It runs no checks, so any field left unset stays null, false or
 * 0.0 when the platform reads it. A platform therefore gets eCPM 0.0 from a request whose price
 * was never set.
 */
package unnamed;

import android.view.ViewGroup;

/** What a loader asks an ad platform for: the slot, the position's ad id and price, the listener and the view to show in. */
public class AdRequest {

    private String slotId;
    private AdListener adListener;
    private ViewGroup view;
    private String adId;
    private boolean topPriority;
    private double ecpmPrice;
    private String extra;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public ViewGroup getView() {
        return view;
    }

    public void setView(ViewGroup view) {
        this.view = view;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isTopPriority() {
        return topPriority;
    }

    public void setTopPriority(boolean topPriority) {
        this.topPriority = topPriority;
    }

    public double getEcpmPrice() {
        return ecpmPrice;
    }

    public void setEcpmPrice(double ecpmPrice) {
        this.ecpmPrice = ecpmPrice;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
