/*
 * Event holding a list of change strings, printed after a decoded prefix.
 */
package unnamed

data class DeviceStatusMessage(val changeList: List<String>){
    override fun toString(): String {
        return StringDecoder.decode("")+changeList+")"
    }
}
