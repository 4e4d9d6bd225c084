/*
 * Wraps a request outcome through two factories, as either a result with its cache entry or an
 * error, never both. The nested interfaces let callers implement a single method while still being
 * passed to Volley as listeners.
 */
package unnamed;

import com.android.volley.Cache;
import com.android.volley.VolleyError;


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
        // Success is judged only by the absence of an error, so a success that holds a null result
        // still counts.
        return error == null;
    }

    /** Receives a parsed result; as a Volley listener it hands the response on to {@link #onSuccess}. */
    public interface JsonCallback<T> extends com.android.volley.Response.Listener<T> {

        void onSuccess(T response);

        /**
         * Default bridge: implementers write only onSuccess, and Volley's onResponse reaches it
         * through this method.
         */
        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    /** Receives a failed request's error; as a Volley error listener it hands it on to {@link #onError}. */
    public interface CompletionCallback extends com.android.volley.Response.ErrorListener {
        void onError(VolleyError error);

        /**
         * Same bridge for errors: implementing onError is enough for the object to serve as a
         * Volley error listener.
         */
        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }

    /** Receives a failed request's error. */
    public interface ErrorCallback extends CompletionCallback {
    }
}
