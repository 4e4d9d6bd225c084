package unnamed

/** Whether paying asks the user to log in first: once the app's config is loaded, as the VIP page does. */
object PayConfig {
    fun isLoginRequiredBeforePay(): Boolean = ConfigLoader.isLoaded()
}
