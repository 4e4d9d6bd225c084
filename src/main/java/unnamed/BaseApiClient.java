/*
 * Subclasses give getBaseUrl. buildUrl joins the server address, that path and a request path
 * through DeviceParams.buildSignature. newRequest gives a fresh ApiClient3 builder bound to the
 * kept context. The static helpers step a sequence number within 0 to 65535.
 */
package unnamed;

import android.content.Context;

/**
 * Base of the SDK's service clients: each names its service's path on the server, and its
 * requests go to signed URLs under it.
 */
public abstract class BaseApiClient {

    protected final Context context;

    /** The order of this client's request among those a {@link ThrottleQueue} releases (wraps at 65535). */
    public int sequenceNumber;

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

    /** The sequence number after {@code number}, wrapping to 0 past 65535. */
    public static int nextSequenceNumber(int number) {
        // Example: 65535 + 1 = 65536, and 65536 % 65536 = 0.
        return (number + 1) % 65536;
    }

    /** The sequence number before {@code number}, wrapping to 65535 below 0. */
    public static int previousSequenceNumber(int number) {
        // The inverse of nextSequenceNumber: 0 steps back to 65535.
        return number == 0 ? 65535 : number - 1;
    }
}
