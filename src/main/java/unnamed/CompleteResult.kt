package unnamed

/** What an [OnCompleteListener] is handed when its work ends. */
class CompleteResult
