package unnamed

/** Posted when the app comes back to the main screen from the background. */
class MainEnterEvent
