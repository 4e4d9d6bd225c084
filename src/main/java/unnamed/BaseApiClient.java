package unnamed;

import android.content.Context;

/**
 * Base of the SDK's service clients: each names its service's path on the server, and its
 * requests go to signed URLs under it.
 */
public abstract class BaseApiClient {

    protected final Context context;

    public BaseApiClient(Context context) {
        this.context = context;
    }

    /** The path of this client's service on the server. */
    public abstract String getBaseUrl();

    /** The server's address in the current mode. */
    public String getServerAddress() {
        return DeviceParams.getStoredDeviceId();
    }

    /** The signed URL of a path of this client's service. */
    public String buildUrl(String path) {
        return DeviceParams.buildSignature(getServerAddress(), getBaseUrl(), path);
    }

    /** A new JSON request. */
    public ApiClient3.Builder newRequest() {
        return ApiClient3.create(context);
    }
}
