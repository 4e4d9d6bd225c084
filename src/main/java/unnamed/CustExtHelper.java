/*
 * An eagerly built singleton with no state. Its one method returns a new ArrayMap on every call,
 * holding the position id as given (null included) and the bid result as "1" for a win or "0"
 * otherwise.
 */
package unnamed;

import android.util.ArrayMap;

/** Builds the custom extension a Baidu bidding request carries: the position and whether it won the bid. */
public final class CustExtHelper {

    private static final CustExtHelper INSTANCE = new CustExtHelper();

    private CustExtHelper() {
    }

    public static CustExtHelper getInstance() {
        return INSTANCE;
    }

    public ArrayMap<String, String> buildCustExt(String positionId, boolean bidWon) {
        ArrayMap<String, String> custExt = new ArrayMap<>();
        custExt.put(StringDecoder.decode(""), positionId);
        custExt.put(StringDecoder.decode(""), bidWon ? "1" : "0");
        return custExt;
    }
}
