package unnamed

/** Posted on the EventBus to preview a special effect ([effect] is a SpecialEffects effectName) in the edit screen. */
data class EffectEvent(val effect: String)
