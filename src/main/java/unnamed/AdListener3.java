/*
 * Each alias event defaults to one base event: the show aliases go to onAdShowed, and failures
 * that carry an error go to the plain failure calls. Overriding a base event therefore catches its
 * aliases, unless an alias is itself overridden.
 */
package unnamed;

/**
 * Hears what happens to one ad position's ad: load, show, click, close, video and reward events.
 * Each event is optional; a listener overrides those it cares for.
 */
public interface AdListener3 {

    default void onAdLoadStart() {
    }

    default void onAdLoaded() {
    }

    default void onAdFailed() {
        // A failure with no message reaches the listener as null.
        onAdFailed(null);
    }

    default void onAdFailed(String msg) {
    }

    /** A failure with its code: the listener hears it as a failed load. */
    default void onAdError(AdError2 error) {
        // Only the message survives: the code is dropped, and a null error also gives a null
        // message.
        onAdFailed(error != null ? error.getMessage() : null);
    }

    default void onAdShow() {
        onAdShowed();
    }

    default void onAdShowed() {
    }

    default void onAdPresent() {
        onAdShowed();
    }

    default void onAdExposure() {
        onAdShowed();
    }

    default void onAdShowFailed() {
    }

    /** A show that failed with its code: the listener hears it as a failed show. */
    default void onAdShowFailed(AdError2 error) {
        // The error is dropped.
        onAdShowFailed();
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    default void onVideoStarted() {
    }

    default void onVideoFinish() {
    }

    default void onSkippedVideo() {
    }

    default void onRewardFinish() {
    }

    default void onAdFinished() {
    }

    /** The price the listener puts on this position's ad, if it has one. */
    default Double getScore() {
        // Null means there is no price, which is distinct from a price of 0.0.
        return null;
    }
}
