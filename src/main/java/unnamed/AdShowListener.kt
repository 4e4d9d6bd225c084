/*
 * Base listener whose open methods pass each event down a fixed chain of alias names, each chain
 * ending in an empty method. A subclass overrides whichever name it prefers and receives the event
 * there, as long as every earlier link in that chain still calls on. Clicks and skips have no
 * chain.
 */
package unnamed

/**
 * The events of one ad that [AdShowController] shows. The controller calls [onAdLoaded],
 * [onAdShowed], [onAdShowFailed], [onAdFailed], [onAdClosed] and [onAdFinished]; each hands on
 * to the other names that listeners override for the same event.
 */
abstract class AdShowListener {
    open fun onAdLoaded(controller: AdShowController) {}

    /**
     * The shown chain runs onAdShowed, onAdShown, onAdOpened, onAdImpression; overriding any link
     * without calling super cuts off the names after it.
     */
    open fun onAdShowed(controller: AdShowController) = onAdShown(controller)
    open fun onAdShown(controller: AdShowController) = onAdOpened(controller)
    open fun onAdOpened(controller: AdShowController) = onAdImpression(controller)
    open fun onAdImpression(controller: AdShowController) {}

    /**
     * The failure chain runs onAdShowFailed, onError, onAdFailed, onFailed, onAdError. When the
     * controller calls onAdFailed, the first two links are skipped, so a subclass that overrides
     * only onError hears show failures but not load failures.
     */
    open fun onAdShowFailed(controller: AdShowController) = onError(controller)
    open fun onError(controller: AdShowController) = onAdFailed(controller)
    open fun onAdFailed(controller: AdShowController) = onFailed(controller)
    open fun onFailed(controller: AdShowController) = onAdError(controller)
    open fun onAdError(controller: AdShowController) {}

    /**
     * The close chain runs onAdClosed, onClosed, onAdDismissed.
     */
    open fun onAdClosed(controller: AdShowController) = onClosed(controller)
    open fun onClosed(controller: AdShowController) = onAdDismissed(controller)
    open fun onAdDismissed(controller: AdShowController) {}

    /**
     * The reward chain runs ten names from onAdFinished to onAdSuccess; for example, an override
     * of onUserEarnedReward is reached from onAdFinished after seven hand-offs.
     */
    open fun onAdFinished(controller: AdShowController) = onVideoFinished(controller)
    open fun onVideoFinished(controller: AdShowController) = onAdCompleted(controller)
    open fun onAdCompleted(controller: AdShowController) = onAdRewarded(controller)
    open fun onAdRewarded(controller: AdShowController) = onRewarded(controller)
    open fun onRewarded(controller: AdShowController) = adRewarded(controller)
    open fun adRewarded(controller: AdShowController) = onRewardEarned(controller)
    open fun onRewardEarned(controller: AdShowController) = onUserEarnedReward(controller)
    open fun onUserEarnedReward(controller: AdShowController) = onSuccess(controller)
    open fun onSuccess(controller: AdShowController) = onAdSuccess(controller)
    open fun onAdSuccess(controller: AdShowController) {}

    /**
     * No chain here: only these exact names receive clicks and skips.
     */
    open fun onAdClicked(controller: AdShowController) {}
    open fun onAdSkipped(controller: AdShowController) {}
}

/** The other name the pages give the ad listener. */
typealias AdListener6 = AdShowListener

/** The other name the rewarded-ad callers give the ad listener. */
typealias RewardedAdCallback = AdShowListener
