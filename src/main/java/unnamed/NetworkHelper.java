/*
 * Supplies a shared OkHttp client and helpers that report failures to completion callbacks.
 * getClient builds the client once with 20-second timeouts and two application interceptors,
 * TimeoutInterceptor and then RetryInterceptor, which run in that order on each call. Callers tune
 * them per request by attaching TimeoutConfig and RetryConfig objects as request tags. Requests
 * without these tags keep the client defaults and get no extra retries. The deliver methods wrap
 * an error code or a throwable in an error object and pass the onError call to
 * AsyncExecutor2.runOnMain.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkHelper {
    /**
     * Built lazily by getClient and reused by every later call.
     */
    private static volatile OkHttpClient client;

    public static void deliverServerError(
            final Callbacks2.CompletionCallback completionCallback,
            final int errorCode,
            final String message) {
        // A null callback means nothing is built or delivered.
        if (completionCallback != null) {
            final YGServerError assetError = new YGServerError();
            assetError.setErrorCode(errorCode);
            assetError.setMessage(message);
            AsyncExecutor2.runOnMain(() -> {
                completionCallback.onError(assetError);
            });
        }
    }

    /**
     * Because TimeoutInterceptor is added first, the chain it adjusts with a per-request connect
     * timeout is the one RetryInterceptor receives, so every retry uses that timeout too.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20_000, TimeUnit.MILLISECONDS)
                    .readTimeout(20_000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20_000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new TimeoutInterceptor())
                    .addInterceptor(new RetryInterceptor())
                    .build();
        }
        OkHttpClient result = client;
        return result;
    }

    /**
     * Modes 0, 2, 3, 4 and 7 each have their own decoded string, and any other value falls to the
     * default branch.
     */
    public static String getLabel(int requestMode) {
        switch (requestMode) {
            default: {
                String label = StringDecoder.decode("");
                return label;
            }
            case 2: {
                String label = StringDecoder.decode("");
                return label;
            }
            case 7: {
                String label = StringDecoder.decode("");
                return label;
            }
            case 0: {
                String label = StringDecoder.decode("");
                return label;
            }
            case 3: {
                String label = StringDecoder.decode("");
                return label;
            }
            case 4: {
                String label = StringDecoder.decode("");
                return label;
            }
        }
    }

    public static void deliverThrowable(
            final Callbacks2.CompletionCallback completionCallback,
            final Throwable error) {
        if (AdLogger2.isDebug()) {
            error.printStackTrace();
        }

        if (completionCallback != null) {
            // ParseError keeps the throwable as its cause, and copying the stack trace makes the
            // wrapper report the frames of the original failure.
            final VolleyError volleyError = new ParseError(error);
            volleyError.setStackTrace(error.getStackTrace());
            AsyncExecutor2.runOnMain(() -> {
                completionCallback.onError(volleyError);
            });
        }
    }

    public static class TimeoutInterceptor implements Interceptor {

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            try {
                TimeoutConfig timeoutConfig = request.tag(TimeoutConfig.class);
                // Only a positive value overrides the connect timeout, so a tag of 0 or less keeps
                // the client's 20-second default.
                if (timeoutConfig != null && timeoutConfig.timeoutMillis > 0) {
                    chain = chain.withConnectTimeout(timeoutConfig.timeoutMillis, TimeUnit.MILLISECONDS);
                }
                if (AdLogger2.isDebug()) {
                    RetryConfig retryConfig = request.tag(RetryConfig.class);
                    AdLogger2.log(StringDecoder.decode(""), new StringBuilder().append(
                            StringDecoder.decode("")).append(timeoutConfig != null ? timeoutConfig.timeoutMillis : 0).append(
                            StringDecoder.decode("")).append(retryConfig != null ? retryConfig.retryCount : 0).toString(), 2);
                }
            } catch (Throwable ignored) {
            }
            // Any failure while reading tags or logging is swallowed above, so the request always
            // proceeds, with the default timeout if the override was not applied.
            Response response = chain.proceed(chain.request());
            return response;
        }
    }

    public static class TimeoutConfig {
        public int timeoutMillis;

        public TimeoutConfig(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

    }

    public static class RetryInterceptor implements Interceptor {
        private static final long backoffMillis = 2500L;

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            // This first attempt is outside the try block, so an IOException here reaches the
            // caller. Only unsuccessful responses lead to retries.
            Response response = chain.proceed(request);
            if (response != null && response.isSuccessful()) {
                return response;
            }
            try {
                RetryConfig retryConfig = request.tag(RetryConfig.class);
                if (retryConfig != null && retryConfig.retryCount > 0) {
                    // Retries come on top of the first attempt. For example, retryCount 3 with
                    // backoffFactor 2.0 allows up to 4 attempts, with 5000 ms pauses before the
                    // second and third retries.
                    for (int i = 1; i <= retryConfig.retryCount; i++) {
                        if (AdLogger2.isDebug()) {
                            AdLogger2.log(StringDecoder.decode(""),
                                    StringDecoder.decode("") + i + StringDecoder.decode("") + retryConfig.retryCount, 2);
                        }
                        response = chain.proceed(request);
                        if (response.isSuccessful()) {
                            break;
                        }
                        // No pause follows the last retry, so the final response returns at once.
                        if (i < retryConfig.retryCount) {
                            // The product is truncated to whole milliseconds, so a factor of 1.5
                            // gives 3750 ms.
                            TimeUnit.MILLISECONDS.sleep((long) (backoffMillis * retryConfig.backoffFactor));
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            // If a retry throws, the catch keeps the last response that was received, so the
            // caller gets that earlier unsuccessful response.
            return response;
        }
    }

    public static class RetryConfig {
        public int retryCount;
        public float backoffFactor;

        public RetryConfig(int retryCount, float backoffFactor) {
            this.retryCount = retryCount;
            this.backoffFactor = backoffFactor;
        }

    }

}
