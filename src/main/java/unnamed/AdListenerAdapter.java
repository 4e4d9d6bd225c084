/*
 * Gives every AdListener callback an empty body, so a subclass overrides only the events it cares
 * about and inherits no-ops for the rest.
 */
package unnamed;

/**
 * Not abstract, so it can also be used directly as a listener that ignores every event.
 */
public class AdListenerAdapter implements AdListener {
    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailed(final String message) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onAdShown(final Object message) {
    }

    @Override
    public void onAdRewarded() {
    }

    @Override
    public void onAdExposed() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdCompleted() {
    }
}
