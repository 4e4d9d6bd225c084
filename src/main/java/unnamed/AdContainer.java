/*
 * A mutable settings holder. All six view setters write the same field, and all four view getters
 * read it. Only the view and the preload and real-time flags can be set; the other fields cannot
 * be set from outside and start null or false. copy makes a shallow copy that shares the view, so
 * later setting changes on one copy leave the other as it was.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * Where an ad is shown: the view group that a loaded ad is put into, with what the loader is
 * told about the request (preloading, real-time bidding, splash click-eye, extra data).
 * A container with no view group serves ads that show themselves (interstitial, reward video).
 */
public class AdContainer {

    private ViewGroup containerView;

    private boolean preload;

    private boolean useRealTime;

    /**
     * It has no setter, so it stays false for a container made here; copy carries it over.
     */
    private boolean clickEyeEnabled;

    private String platform;

    private String containerId;

    private String extraJson;

    private String adPositionId;

    public ViewGroup getContainerView() {
        return containerView;
    }

    /**
     * Any view setter replaces a view set through another one; setting null clears it for every
     * getter.
     */
    public void setContainerView(ViewGroup view) {
        this.containerView = view;
    }

    public ViewGroup getContainer() {
        return containerView;
    }

    public void setContainer(ViewGroup view) {
        this.containerView = view;
    }

    public ViewGroup getView() {
        return containerView;
    }

    public void setView(ViewGroup view) {
        this.containerView = view;
    }

    public ViewGroup getAdContainer() {
        return containerView;
    }

    public void setAdContainer(ViewGroup view) {
        this.containerView = view;
    }

    public void attach(ViewGroup view) {
        this.containerView = view;
    }

    public void bindContainer(ViewGroup view) {
        this.containerView = view;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isUseRealTime() {
        return useRealTime;
    }

    public void setUseRealTime(boolean useRealTime) {
        this.useRealTime = useRealTime;
    }

    public boolean isClickEyeEnabled() {
        return clickEyeEnabled;
    }

    /** Whether the position's config is asked for with real-time bidding on (see setUseRealTime). */
    public boolean isEnabled() {
        return useRealTime;
    }

    public String getPlatform() {
        return platform;
    }

    public String getContainerId() {
        return containerId;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    /** A container on the same view with the same settings. */
    public AdContainer copy() {
        // Fields are assigned directly, so the copy keeps the values that have no setters, and the
        // ViewGroup is shared rather than duplicated.
        AdContainer c = new AdContainer();
        c.containerView = containerView;
        c.preload = preload;
        c.useRealTime = useRealTime;
        c.clickEyeEnabled = clickEyeEnabled;
        c.platform = platform;
        c.containerId = containerId;
        c.extraJson = extraJson;
        c.adPositionId = adPositionId;
        return c;
    }
}
