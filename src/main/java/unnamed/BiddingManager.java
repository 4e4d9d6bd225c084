/*
 * Holds one client, created when the class loads, that posts a protobuf bid request and hands
 * either the decoded protobuf response or a failure message to a BidCallback. The base URL and the
 * request path both come from StringDecoder. The request is assembled and executed through
 * ProtoRequest2 with Volley's POST method.
 */
package unnamed;

import com.android.volley.Request;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

/**
 * CSJ's server-to-server bidding client: sends the SDK's bidding token of one slot to the bidding
 * service and hands CSJ's answer (price, ad material, notice URLs) to the callback.
 */
public class BiddingManager extends BaseApiClient {

    /**
     * Created when the class loads, so AppConfig's application context must be available before
     * anything touches this class.
     */
    private static final BiddingManager INSTANCE = new BiddingManager();

    private BiddingManager() {
        super(AppConfig.getAppContext());
    }

    public static BiddingManager getInstance() {
        return INSTANCE;
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode("");
    }

    public void bid(String biddingToken, String userId, String codeId, long timeoutMillis, int adCount, long bidFloor,
                    BidCallback<CSJS2SBiddingBean.Resp> callback) {
        // Null strings are turned into empty ones because protobuf string setters throw on null.
        ProtoRequest2.create(context, CSJS2SBiddingBean.Resp.getDefaultInstance())
                .setRequestMessage(CSJS2SBiddingBean.Req.newBuilder()
                        .setBiddingToken(StringHelper.nullToEmpty(biddingToken))
                        .setUserId(StringHelper.nullToEmpty(userId))
                        .setCodeId(StringHelper.nullToEmpty(codeId))
                        .setTimeoutMillis(timeoutMillis)
                        .setAdCount(adCount)
                        .setBidFloor(bidFloor)
                        .build())
                .setUrl(buildUrl(StringDecoder.decode("")))
                .setMethod(Request.Method.POST)
                .setSuccessCallback(callback::onSuccess)
                .setCompletion(error -> callback.onFail(error != null ? error.getMessage() : null))
                .build()
                .execute();
    }
}
