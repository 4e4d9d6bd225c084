/*
 * Carries one failure as a code and a message; the key, tag and store-name fields stay null unless
 * set. from builds an instance out of a thrown error.
 */
package unnamed;

import com.android.volley.VolleyError;

/**
 * A failure to report: a code and a message, with the cache key or tag it concerns.
 */
public class ErrorInfo {

    public int code;
    public String message;
    /** The cached text that could not be read, when the failure is a bad cache entry. */
    public String key;
    public String tag;
    public String positionStoreName;

    public ErrorInfo() {
    }

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error a failed request handed back: its HTTP status when it has one, else -1. */
    public static ErrorInfo from(Throwable error) {
        // -1 covers a non-Volley error, a Volley error without a network response, and a null
        // error.
        int code = -1;
        if (error instanceof VolleyError && ((VolleyError) error).networkResponse != null) {
            code = ((VolleyError) error).networkResponse.statusCode;
        }
        // A null error yields code -1 and a null message.
        return new ErrorInfo(code, error != null ? error.getMessage() : null);
    }

    public int getCode() {
        return code;
    }

    /**
     * errorMessage and getMessage both return message.
     */
    public String errorMessage() {
        return message;
    }

    public String getMessage() {
        return message;
    }
}
