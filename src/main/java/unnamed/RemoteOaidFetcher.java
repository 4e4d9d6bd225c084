/*
 * Runs one OkHttp GET per fetch on the shared NetworkHelper client and reports the outcome through
 * AsyncExecutor2. An unparsable URL, a network error, a non-2xx answer and a blank body all end in
 * onFailure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the OAID from the address the ad config names (for devices the MSA SDK can't answer for):
 * the answer's body is the id. The callback hears the id, or the HTTP code (-1 when no answer came),
 * on the main thread.
 */
public class RemoteOaidFetcher {

    private final Callback callback;

    public RemoteOaidFetcher(Callback callback) {
        this.callback = callback;
    }

    public void fetch(Context context, String url) {
        final Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            // An unparsable URL makes Request.Builder.url throw IllegalArgumentException, which is
            // reported as -1, the same as a network failure.
            AsyncExecutor2.post(() -> callback.onFailure(-1));
            return;
        }
        NetworkHelper.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                AsyncExecutor2.post(() -> callback.onFailure(-1));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                int code = response.code();
                // A non-2xx answer or a missing body gives an empty string, and the text is
                // trimmed, so an answer of only whitespace also counts as failure.
                String oaid = response.isSuccessful() && response.body() != null ? response.body().string().trim() : "";
                // Closed before posting, so the connection is freed; the lambda captures only code
                // and oaid.
                response.close();
                AsyncExecutor2.post(() -> {
                    if (!TextUtils.isEmpty(oaid)) {
                        callback.onSuccess(oaid);
                    } else {
                        // Here code is the real HTTP code, which can be a 2xx that came with an
                        // empty body.
                        callback.onFailure(code);
                    }
                });
            }
        });
    }

    public interface Callback {
        void onSuccess(@NonNull String oaid);

        void onFailure(int code);
    }
}
