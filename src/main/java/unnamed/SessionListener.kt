/*
 * Every method has an empty default, so an implementer overrides only the steps it cares about.
 */
package unnamed

/**
 * Told how a session step ended: the permission request at launch (allowed, or its result) and
 * the login check (started, then checked).
 */
interface SessionListener {
    fun onAllowed() {}

    fun onResult(success: Boolean) {}

    fun onStart() {}

    fun onLoginChecked(loggedIn: Boolean) {}
}
