/*
 * Sends a JSON body as a POST request and routes the outcome to two optional callbacks. It first
 * checks network availability and a non-null body, reporting errors 2000 and 2001 through the
 * error callback and returning without sending. Otherwise it builds a signed URL, configures the
 * request through a builder and executes it; a null response becomes error 2101, and
 * builder-reported errors pass through unchanged.
 */
package unnamed;

import com.android.volley.Request;
import android.content.Context;

import com.talratra.guang.base.net.YGServerError;

import org.json.JSONObject;

public class ApiHelper {
    /**
     * Returns the stored device id once AppCore reports its config ready, otherwise the OS
     * version; postJson passes the result into the signature.
     */
    private static String getBaseUrl() {
        if (AppCore.isConfigReady()) {
            String deviceId = DeviceParams.getStoredDeviceId();
            return deviceId;
        }
        String osVersion = DeviceParams.getOsVersion();

        return osVersion;
    }

    private static YGServerError buildServerError(int code, String message) {
        YGServerError error = new YGServerError();
        error.setErrorCode(code);
        error.setMessage(message);
        return error;
    }

    /**
     * Both callbacks may be null; each is checked before use, so a null callback drops that
     * outcome.
     */
    public static void postJson( Context context, JSONObject body, Callbacks2.JsonCallback<JSONObject> successCallback, Callbacks2.CompletionCallback errorCallback) {
        if (!DeviceInfo2.isNetworkAvailable(context)) {
            if ( errorCallback != null) {
                errorCallback.onError(buildServerError(2000, StringDecoder.decode("")));
            }
            return;
        }
        if (body == null) {
            if ( errorCallback!= null) {
                errorCallback.onError(buildServerError(2001, StringDecoder.decode("")));
            }
            return;
        }
        String signature = DeviceParams.buildSignature(getBaseUrl(), StringDecoder.decode(""), StringDecoder.decode(""));

        ApiRequest request = (ApiRequest) ApiClient3.create(context)
            .setUrl(signature)
            .setBody(body)
            .setMethod(Request.Method.POST)

            .setSuccessCallback(response -> {
                // A success with a null response goes to errorCallback as 2101 instead of reaching
                // successCallback.
                if (response != null) {
                    if ( successCallback != null) {
                        successCallback.onResponse(response);
                    }
                } else {
                    if (errorCallback != null) {
                        errorCallback.onError(buildServerError(2101, StringDecoder.decode("")));
                    }
                }
            })
            .setCompletion(error -> {
                if ( errorCallback!= null) {
                    errorCallback.onError(error);
                }
            })
            .setRetryPolicy(new RequestRetryPolicy(30000,3,1.0f))
            .build();

        request.execute();
    }
}
