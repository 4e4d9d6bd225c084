/*
 * Holds one network ad for display: subclasses turn the network's ad object into texts, images and
 * click registration, and this base keeps the context, the listener given at construction and an
 * optional callback. When the network reports a show or a click, the subclass calls 实际曝光 or 实际点击.
 * Both reach the callback set through setCallback or attachCallback, and both are dropped when no
 * callback is set or after release.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The material of one native ad a network handed back ({@code T} is the network's own ad object):
 * its texts and images, the views a click on which opens it, and the callback told when the ad is
 * really shown ({@link #实际曝光}) and clicked ({@link #实际点击}).
 */
public abstract class AdContent<T> {

    /**
     * The network's ad object, fixed for this content's whole life; subclasses read it to answer
     * the getters.
     */
    protected final T response;

    protected final AdListener3 listener;

    protected List<String> imageUrls;

    private Context context;

    private AdCallbackTask callback;

    public AdContent(T response, AdListener3 listener) {
        this.response = response;
        this.listener = listener;
    }

    public abstract String getIconUrl();

    public abstract String getBrandName();

    public abstract String getDescription();

    public abstract String getTitle();

    public abstract List<String> getImageUrls();

    public abstract int getLogoResId();

    public abstract boolean isDownloadAd();

    public abstract String getButtonText();

    public abstract String getAdTag();

    public abstract String getBaiduLogoUrl();

    public abstract void registerClickableView(ViewGroup containerView, View clickableView);

    public abstract void registerClickableViews(ViewGroup containerView, List<View> clickableViews);

    /** The network's own view of the ad (a video), or null when the ad is shown by its images. */
    public abstract View createMediaView();

    public View getAdView() {
        // Null for ads shown by their images, since createMediaView returns null then.
        return createMediaView();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public AdListener3 getAdListener() {
        return listener;
    }

    public void setCallback(AdCallbackTask callback) {
        this.callback = callback;
    }

    /**
     * Same as setCallback: a second call replaces the first callback rather than adding to it.
     */
    public void attachCallback(AdCallbackTask callback) {
        setCallback(callback);
    }

    /** The network saw the ad shown: the callback hears it. */
    protected void 实际曝光() {
        // With no callback yet, or after release, the event is dropped and not queued.
        if (callback != null) {
            callback.onAdShowed();
        }
    }

    /** The network saw the ad clicked: the callback hears it. */
    protected void 实际点击() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    public void release() {
        // Only the callback goes; response, listener and context stay, so the content can still be
        // read.
        callback = null;
    }
}
