package unnamed

/** Player state of the desktop audio [voiceId] (3 started playing, 4 stopped), posted on the EventBus. */
data class AudioStatusEvent(val voiceId: String?, val status: Int)
