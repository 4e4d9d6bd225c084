package unnamed

/** The transition a [TransitionProvider] hands out. */
class AnimationInfo
