package unnamed

/** The common type of the ad sources' event callbacks. */
interface AdEventCallback
