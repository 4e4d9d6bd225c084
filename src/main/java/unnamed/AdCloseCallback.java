/*
 * Fans every event out through one helper: the position's own listener first, then each added
 * listener in list order. The own listener can be swapped or detached at any time. The list is
 * taken at construction and read on each event, so listeners added to it later also hear events.
 * getScore is the only method that returns a value, and it asks the own listener alone.
 */
package unnamed;

import java.util.List;

/**
 * Hands each event of a position's ad on to the position's own listener and then to every
 * listener added to the position.
 */
public class AdCloseCallback implements AdListener3 {

    /**
     * Not final, so setCallback can replace it; it may be null.
     */
    private AdListener3 callback;

    /**
     * The caller's own list, not a copy. When it is null, only the own listener hears events.
     */
    private final List<AdListener3> listeners;

    public AdCloseCallback(AdListener3 callback, List<AdListener3> listeners) {
        this.callback = callback;
        this.listeners = listeners;
    }

    /** Detaches (null) or replaces the position's own listener; added listeners stay. */
    public void setCallback(AdListener3 callback) {
        this.callback = callback;
    }

    /**
     * A listener that throws stops the event from reaching every listener after it, as nothing
     * here catches the exception.
     */
    private void each(java.util.function.Consumer<AdListener3> event) {
        if (callback != null) {
            event.accept(callback);
        }
        if (listeners != null) {
            for (AdListener3 l : listeners) {
                event.accept(l);
            }
        }
    }

    @Override
    public void onAdLoadStart() {
        each(AdListener3::onAdLoadStart);
    }

    @Override
    public void onAdLoaded() {
        each(AdListener3::onAdLoaded);
    }

    @Override
    public void onAdFailed() {
        each(AdListener3::onAdFailed);
    }

    /**
     * This message overload and the no-argument onAdFailed are separate events, and each is
     * forwarded only as it is called.
     */
    @Override
    public void onAdFailed(String msg) {
        each(l -> l.onAdFailed(msg));
    }

    @Override
    public void onAdError(AdError2 error) {
        each(l -> l.onAdError(error));
    }

    @Override
    public void onAdShow() {
        each(AdListener3::onAdShow);
    }

    @Override
    public void onAdShowed() {
        each(AdListener3::onAdShowed);
    }

    @Override
    public void onAdPresent() {
        each(AdListener3::onAdPresent);
    }

    @Override
    public void onAdExposure() {
        each(AdListener3::onAdExposure);
    }

    @Override
    public void onAdShowFailed() {
        each(AdListener3::onAdShowFailed);
    }

    @Override
    public void onAdClicked() {
        each(AdListener3::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        each(AdListener3::onAdClosed);
    }

    @Override
    public void onVideoStarted() {
        each(AdListener3::onVideoStarted);
    }

    @Override
    public void onVideoFinish() {
        each(AdListener3::onVideoFinish);
    }

    @Override
    public void onSkippedVideo() {
        each(AdListener3::onSkippedVideo);
    }

    @Override
    public void onRewardFinish() {
        each(AdListener3::onRewardFinish);
    }

    @Override
    public void onAdFinished() {
        each(AdListener3::onAdFinished);
    }

    /** The position's own listener's price for the ad. */
    @Override
    public Double getScore() {
        // Returns null when there is no own listener; the added listeners' scores are never asked
        // for.
        return callback != null ? callback.getScore() : null;
    }
}
