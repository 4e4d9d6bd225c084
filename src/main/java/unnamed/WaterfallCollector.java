/*
 * A WaterfallAdController built from a SessionInfo, adding nothing beyond its constructor.
 */
package unnamed;

/** The chain that collects a position's bidding loaders (AdLoaderFactory's bid chain); it runs them as a waterfall by price. */
public class WaterfallCollector extends WaterfallAdController {

    public WaterfallCollector(SessionInfo sessionInfo) {
        super(sessionInfo);
    }
}
