/*
 * Holds one ad response: an optional id, a timestamp, the bids, extra entries and optional extra
 * info. The short constructors pass everything to the five-argument one, which fills in an empty
 * extra list and null info where they are missing. The lists are wrapped with
 * Collections.unmodifiableList, so they are read-only views and still reflect later changes to the
 * caller's lists.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class AdResponse {

    @Nullable
    public final String adId;
    public final long timestamp;
    public final List<Bid> bidList;
    public final List<Extra> extraList;

    @Nullable
    public final ExtraInfo extraInfo;

    public AdResponse(@Nullable String requestId, long timestamp, List<Bid> bids, List<Extra> extendList) {
        this(requestId, timestamp, bids, extendList, null);
    }

    public AdResponse(@Nullable String adId, long timestamp, List<Bid> bids) {
        this(adId, timestamp, bids, Collections.emptyList(), null);
    }

    public AdResponse(@Nullable String adId, long timestamp, List<Bid> bids, List<Extra> extendList, @Nullable ExtraInfo extraInfo) {
        this.adId = adId;
        this.timestamp = timestamp;
        this.bidList = Collections.unmodifiableList(bids);
        this.extraList = Collections.unmodifiableList(extendList);
        this.extraInfo = extraInfo;
    }

    /**
     * Scans bidList in order and returns the position of the first bid whose bidId matches, or -1
     * if none does. For example, bids with ids 7, 4, 4 and a search for 4 give 1.
     */
    public int indexOfBid(int bidId) {
        int L = bidList.size();
        for (int i = 0; i < L; i++) {
            Bid bid = bidList.get(i);
            if (bid.bidId == bidId) {
                return i;
            }
        }
        return -1;
    }

}
