/*
 * Turns the strategy protobuf response into a Catalog; ResultFormatter.toCatalog does all of the
 * work.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

/** Reads the server's current ad strategy answer as a {@link Catalog}. */
public final class StrategyResponseParser {

    private StrategyResponseParser() {
    }

    public static Catalog parse(AdAutoStrategyProto.AdAutoStrategyResponse response) {
        return ResultFormatter.toCatalog(response);
    }
}
