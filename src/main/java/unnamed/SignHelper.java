/*
 * Adds an MD5 signature to a parameter object, writing it into that same object.
 */
package unnamed;

import com.blankj.utilcode.util.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Signs a request's common parameters: the MD5 of the parameters and the key, under the sign field. */
public final class SignHelper {

    private SignHelper() {
    }

    public static void sign(JSONObject param) throws JSONException {
        // The digest is taken over the object's JSON text before the put adds the signature field,
        // so the receiver must hash exactly the same text.
        String digest = EncryptUtils.encryptMD5ToString(param.toString() + StringDecoder.decode(""));
        param.put(StringDecoder.decode(""), digest);
    }
}
