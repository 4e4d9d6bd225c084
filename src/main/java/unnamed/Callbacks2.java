package unnamed;

import com.android.volley.Cache;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * The outcome of one SDK request (a parsed result with its cache entry, or an error), and the
 * callbacks that hand it on.
 */
public class Callbacks2<T> {

    public final T result;

    public final Cache.Entry cacheEntry;

    public final VolleyError error;

    private Callbacks2(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Callbacks2<T> success(T result, Cache.Entry cacheEntry) {
        return new Callbacks2<>(result, cacheEntry, null);
    }

    public static <T> Callbacks2<T> error(VolleyError error) {
        return new Callbacks2<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    /** Receives a parsed result; a JSON object also reaches {@link #onJsonResponse}. */
    public interface JsonCallback<T> {

        default void onSuccess(T response) {
            if (response instanceof JSONObject) {
                onJsonResponse((JSONObject) response);
            }
        }

        default void onJsonResponse(JSONObject response) {
        }
    }

    /** Receives a failed request's error. */
    public interface CompletionCallback {
        void onError(VolleyError error);
    }

    /** Receives a failed request's error. */
    public interface ErrorCallback extends CompletionCallback {
    }
}
