/*
 * Adds a VIP document, empty by default, to the user info event.
 */
package unnamed

/** The refresh of the user's information from the server; reaches every [UserInfoEvent] subscriber. */
class UserInfoUpdateEvent : UserInfoEvent() {
    var vipDoc: String = ""
}
