/*
 * Sends a JSON object as a Volley request body and parses the reply as a JSON object. The
 * constructor sets how many retries are made, and getHeaders adds a single header carrying the
 * given string.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A Volley request with a JSON body and a JSON answer: the signed common parameters go in a header,
 * and {@code retryCount} retries are made unless the caller sets another retry policy.
 */
public class JsonBodyRequest extends JsonRequest<JSONObject> {

    private final String header;

    public JsonBodyRequest(int retryCount, String url, @Nullable JSONObject params, String header,
                           Response.Listener<JSONObject> listener, @Nullable Response.ErrorListener errorListener, int method) {
        // A null params sends no body; otherwise the body is the object's toString() text.
        super(method, url, params == null ? null : params.toString(), listener, errorListener);
        this.header = header;
        // Keeps Volley's default timeout and backoff and changes only the retry count; e.g.
        // retryCount 0 means one attempt with no retry.
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map holding only this header is built on each call, so the base class's headers
        // are not included.
        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), header);
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always read as UTF-8, whatever charset the response declares.
            String text = new String(response.data, StandardCharsets.UTF_8);
            return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, including a body that is not a JSON object, goes to the error listener
            // as a ParseError instead of being thrown.
            return Response.error(new ParseError(e));
        }
    }
}
