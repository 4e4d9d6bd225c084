/*
 * onPostSuggestSuccess forwards to onSubmitSuccess, so overriding onSubmitSuccess alone handles
 * both. Every callback defaults to doing nothing.
 */
package unnamed

/** A page that follows a topic or sends feedback, told when the server took it. */
interface FollowView {
    fun onPostSuggestSuccess() = onSubmitSuccess()

    fun onSubmitSuccess() {}

    fun updateFollowButton() {}

    /** The server did not take the feedback ([errorCode] 0: no answer). */
    fun onLoadFailed(errorCode: Int) {}
}
