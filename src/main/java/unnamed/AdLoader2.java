package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The SDK's sign-in platform, registered in {@link ServiceLocator} under this type: a sign-in's
 * answer (the user's info, then the result) goes to the listener it was asked with.
 */
public interface AdLoader2 {

    /** Signs in; {@code vendorId} 1 is a one-off request, any other the app's own sign-in. */
    void login(Context context, int vendorId, AdListener listener);

    /** Adds a listener that gets the next sign-in answer, whoever asked. */
    void submitTask(AdListener task);

    /** The platform's response to a request made for {@code source} (its entry activity hands it on). */
    void onWxResponse(int source, BaseResp response);

    /** Answers the sign-in asked for {@code source}; null answers it as failed. */
    void deliverResult(int source, Document result);

    /** Pays the order signed by the server ({@code json}) through the platform. */
    void wxPay(Context context, String json, PayCallback callback);
}
