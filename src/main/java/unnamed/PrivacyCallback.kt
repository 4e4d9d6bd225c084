/*
 * Both chains end in empty bodies, so an implementation that overrides neither form turns
 * agreement and refusal into no-ops.
 */
package unnamed

/**
 * The answer to the privacy dialog. The launcher names it agree/disagree, the restart path
 * accept/reject; each form hands on to the other, so a caller overrides the pair it uses.
 * A refusal's type is 1 at the first refusal and 2 when the user refuses again.
 */
interface PrivacyCallback {
    fun onAgree() = onAccept()

    fun onAccept() {}

    fun onDisagree(type: Int) = onReject(type)

    fun onReject(rejectType: Int) {}
}
