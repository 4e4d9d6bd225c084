package unnamed

/** Download progress (0-100) of the desktop audio [voiceId], posted on the EventBus; [finished] once it is done or failed. */
data class AudioProgressEvent(val voiceId: String?, val progress: Int, val finished: Boolean = false)
