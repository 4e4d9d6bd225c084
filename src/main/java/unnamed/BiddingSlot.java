/*
 * Passes the session straight to AdChainController and adds nothing else.
 */
package unnamed;

/** The level chain of a position's bidding loaders (AdLoaderFactory, plain strategy). */
public class BiddingSlot extends AdChainController {

    public BiddingSlot(SessionInfo sessionInfo) {
        super(sessionInfo);
    }
}
