package unnamed;

import android.content.Context;

import com.talratra.guang.base.net.YGServerError;

import org.json.JSONObject;

public class ApiHelper {

    private static String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        if (AppCore.isConfigReady()) {
            String deviceId = DeviceParams.getStoredDeviceId();
            long endTime = System.currentTimeMillis();
            long time = endTime - startTime;
            if (time > 1758610041459L) {
                System.out.println(time + "");
            }
            return deviceId;
        }
        String osVersion = DeviceParams.getOsVersion();
        long endTime = System.currentTimeMillis();
        long time = endTime- startTime;
        if (time> 1758610041459L) {
            System.out.println(time + "");
        }

        return osVersion;
    }

    private static YGServerError buildServerError(int code, String message) {
        long startTime = System.currentTimeMillis();
        YGServerError error = new YGServerError();
        error.setErrorCode(code);
        error.setMessage(message);
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time > 1758610041459L) {
            System.out.println(time + "");
        }
        return error;
    }


    public static void postJson( Context context, JSONObject body, Callbacks2.JsonCallback<JSONObject> successCallback, Callbacks2.CompletionCallback errorCallback) {
        long startTime = System.currentTimeMillis();

        if (!DeviceInfo2.isNetworkAvailable(context)) {
            if ( errorCallback != null) {
                errorCallback.onError(buildServerError(2000, StringDecoder.decode("")));
            }
            long endTime = System.currentTimeMillis();
            long time = endTime - startTime;
            if (time > 1758610041459L) {
                System.out.println(time + "");
            }
            return;
        }
        if (body == null) {
            if ( errorCallback!= null) {
                errorCallback.onError(buildServerError(2001, StringDecoder.decode("")));
            }
            long endTime = System.currentTimeMillis();
            long time = endTime - startTime;
            if (time > 1758610041459L) {
                System.out.println(time + "");
            }
            return;
        }
        String signature = DeviceParams.buildSignature(getBaseUrl(), StringDecoder.decode(""), StringDecoder.decode(""));

        ApiRequest request = (ApiRequest) ApiClient3.create(context)
            .setUrl(signature)
            .setBody(body)
            .setMethod(1)

            .setSuccessCallback(response -> {
                long startTime2 = System.currentTimeMillis();
                if (response != null) {
                    if ( successCallback != null) {
                        successCallback.onResponse(response);
                    }
                } else {
                    if (errorCallback != null) {
                        errorCallback.onError(buildServerError(2101, StringDecoder.decode("")));
                    }
                }
                long endTime2 = System.currentTimeMillis();
                long time2 = endTime2 - startTime2;
                if (time2 > 1758610041459L) {
                    System.out.println(time2 + "");
                }
            })
            .setCompletion(error -> {
                long startTime3 = System.currentTimeMillis();
                if ( errorCallback!= null) {
                    errorCallback.onError(error);
                }
                long endTime4 = System.currentTimeMillis();
                long time3 = endTime4 - startTime3;
                if (time3 > 1758610041459L) {
                    System.out.println(time3 + "");
                }
            })
            .setRetryPolicy(new RequestRetryPolicy(30000,3,1.0f))
            .build();

        request.execute();
        long endTime5 = System.currentTimeMillis();
        long time5 = endTime5 - startTime;
        if (time5 > 1758610041459L) {
            System.out.println(time5 + "");
        }
    }
}
