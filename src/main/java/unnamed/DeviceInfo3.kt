package unnamed

/** Whether the tab set comes from the registered tab helper ([NatureTabHelperHolder]). */
object DeviceInfo3 {
    fun isEnabled(): Boolean = NatureTabHelperHolder.helper() != null
}
