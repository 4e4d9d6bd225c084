package unnamed

/**
 * The events of one ad that [AdShowController] shows. The controller calls [onAdLoaded],
 * [onAdShowed], [onAdShowFailed], [onAdFailed], [onAdClosed] and [onAdFinished]; each hands on
 * to the other names that listeners override for the same event.
 */
abstract class AdShowListener {
    open fun onAdLoaded(controller: AdShowController) {}

    open fun onAdShowed(controller: AdShowController) = onAdShown(controller)
    open fun onAdShown(controller: AdShowController) = onAdOpened(controller)
    open fun onAdOpened(controller: AdShowController) {}

    open fun onAdShowFailed(controller: AdShowController) = onAdFailed(controller)
    open fun onAdFailed(controller: AdShowController) = onAdError(controller)
    open fun onAdError(controller: AdShowController) {}

    open fun onAdClosed(controller: AdShowController) = onAdDismissed(controller)
    open fun onAdDismissed(controller: AdShowController) {}

    open fun onAdFinished(controller: AdShowController) = onAdCompleted(controller)
    open fun onAdCompleted(controller: AdShowController) = onAdRewarded(controller)
    open fun onAdRewarded(controller: AdShowController) = onRewardEarned(controller)
    open fun onRewardEarned(controller: AdShowController) = onUserEarnedReward(controller)
    open fun onUserEarnedReward(controller: AdShowController) {}

    open fun onAdClicked(controller: AdShowController) {}
    open fun onAdSkipped(controller: AdShowController) {}
}

/** The other name the pages give the ad listener. */
typealias AdListener6 = AdShowListener
