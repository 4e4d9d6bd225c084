/*
 * A fluent subclass of ApiRequest.Builder that adds only self-typed aliases and a build that
 * yields a String request. build calls validate and then returns an anonymous ApiRequest whose
 * parseResponse reads the whole body as text for the success listener.
 */
package unnamed;

import android.content.Context;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Builds the request that reports a bidding result to a notice URL (win, loss or show tracking):
 * a GET of the URL whose answer, as text, goes to the success listener on the main thread.
 */
public class RequestBuilder2 extends ApiRequest.Builder<String, RequestBuilder2> {

    public RequestBuilder2(Context context) {
        super(context, null);
    }

    public static RequestBuilder2 create(Context context) {
        return new RequestBuilder2(context);
    }

    @Override
    public RequestBuilder2 setUrl(String url) {
        // Overridden only to narrow the return type, so chained calls keep returning
        // RequestBuilder2.
        super.setUrl(url);
        return this;
    }

    /**
     * url, setSuccessListener and setErrorListener are aliases that forward to setUrl, onSuccess
     * and onError.
     */
    public RequestBuilder2 url(String url) {
        return setUrl(url);
    }

    public RequestBuilder2 onSuccess(Callbacks2.JsonCallback<String> listener) {
        setSuccessCallback(listener);
        return this;
    }

    public RequestBuilder2 setSuccessListener(Callbacks2.JsonCallback<String> listener) {
        return onSuccess(listener);
    }

    public RequestBuilder2 onError(Callbacks2.CompletionCallback listener) {
        setCompletion(listener);
        return this;
    }

    public RequestBuilder2 setErrorListener(Callbacks2.CompletionCallback listener) {
        return onError(listener);
    }

    @Override
    public ApiRequest<String> build() {
        validate();
        return new ApiRequest<String>(this) {
            @Override
            public void parseResponse(ResponseBody body, JSONObject requestBody, Callbacks2.JsonCallback<String> successListener,
                                      Callbacks2.CompletionCallback errorListener) throws Throwable {
                // string() reads the whole body on the thread running parseResponse; only the
                // listener call moves to the main thread.
                String text = body.string();
                // An IOException from string() propagates through throws Throwable before any
                // listener runs.
                AsyncExecutor2.runOnMain(() -> successListener.onSuccess(text));
            }
        };
    }
}
