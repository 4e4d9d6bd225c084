/*
 * Sends POST requests to endpoints on the base URL, each with a small JSON body, and reports the
 * outcome through the caller's callbacks. Every request method follows one sequence: buildUrl
 * joins one PATH constant to the base URL, a JSONObject is filled, ApiClient3.create(context)
 * builds an ApiRequest with the URL, body, success callback, error callback as completion and
 * POST, and execute() sends it. Paths and JSON key names all come from StringDecoder. A
 * JSONException while filling the body is swallowed, so the request still goes out with whatever
 * keys were added before it.
 */
package unnamed;

import com.android.volley.Request;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient2 extends BaseApiClient
{
    /**
     * Decoded once when the class loads, and each constant feeds exactly one request method; the
     * pairing does not follow the names, e.g. requestData uses PATH_CONFIG and requestSettings
     * uses PATH_DATA.
     */
    private static final String PATH_DATA = StringDecoder.decode("");
    private static final String PATH_TOKEN = StringDecoder.decode("");
    private static final String PATH_LOGIN = StringDecoder.decode("");
    private static final String PATH_CONFIG = StringDecoder.decode("");
    private static final String PATH_SETTINGS = StringDecoder.decode("");
    private static final String PATH_INFO = StringDecoder.decode("");
    private static final String PATH_LOG = StringDecoder.decode("");

    public ApiClient2(Context context)
    {
        super(context);
    }

    @Override
    public String getBaseUrl()
    {
        // Decoded anew on every call rather than kept in a field.
        String baseUrl =  StringDecoder.decode("");

        return baseUrl;
    }

    @Override
    public String getServerAddress()
    {
        String osVersion =  DeviceParams.getOsVersion();

        return osVersion;
    }

    public void requestData(String token, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback)
    {
        String dataUrl = buildUrl(PATH_CONFIG);

        // The body is always an object here, so a null or empty token sends {} rather than null,
        // unlike requestConfig and requestSettings.
        JSONObject params = new JSONObject();

        try
        {
            if (!TextUtils.isEmpty(token))
                params.put(StringDecoder.decode(""), token);
        }
        catch (JSONException ex)
        {
        }

        // execute() returns without waiting, and the outcome arrives only through callback or
        // errCallback.
        ApiRequest request = (ApiRequest) ApiClient3.create(context)
                .setUrl(dataUrl)
                .setBody(params)
                .setSuccessCallback(callback)
                .setCompletion(errCallback)
                .setMethod(Request.Method.POST)
                .build();

        request.execute();
    }

    public void requestConfig(String token, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback)
    {
        String dataUrl = buildUrl(PATH_LOGIN);

        // Stays null when the token is null or empty, so the builder receives a null body instead
        // of an empty object.
        JSONObject params = null;

        if (!TextUtils.isEmpty(token))
        {
            params = new JSONObject();

            try
            {
                params.put(StringDecoder.decode(""), token);
            }
            catch (JSONException ex)
            {
            }
        }

        ApiRequest request = (ApiRequest) ApiClient3.create(context)
                .setUrl(dataUrl)
                .setBody(params)
                .setSuccessCallback(callback)
                .setCompletion(errCallback)
                .setMethod(Request.Method.POST)
                .build();

        request.execute();
    }

    public void requestSettings(String token, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback)
    {
        String dataUrl = buildUrl(PATH_DATA);

        // Same rule as requestConfig: with no token the body is null.
        JSONObject params = null;

        if (!TextUtils.isEmpty(token))
        {
            params = new JSONObject();

            try
            {
                params.put(StringDecoder.decode(""), token);
            }
            catch (JSONException ex)
            {
            }
        }

        ApiRequest request = (ApiRequest) ApiClient3.create(context)
                .setUrl(dataUrl)
                .setBody(params)
                .setSuccessCallback(callback)
                .setCompletion(errCallback)
                .setMethod(Request.Method.POST)
                .build();

        request.execute();
    }

    public void requestInfo(Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback)
    {
        String dataUrl = buildUrl(PATH_INFO);

        // No field is ever added, so the body is always {}.
        JSONObject params = new JSONObject();

        ApiRequest request = (ApiRequest) ApiClient3.create(context)
                .setUrl(dataUrl)
                .setBody(params)
                .setSuccessCallback(callback)
                .setCompletion(errCallback)
                .setMethod(Request.Method.POST)
                .build();

        request.execute();
    }

    public void requestLogin(String login, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback)
    {
        String dataUrl = buildUrl(PATH_LOG);

        JSONObject params = new JSONObject();

        try
        {
            // Added without an emptiness check; under org.json a null login removes the key, which
            // leaves the body as {}.
            params.put(StringDecoder.decode(""), login);
        }
        catch (JSONException ex)
        {
        }

        ApiRequest request = (ApiRequest) ApiClient3.create(context)
                .setUrl(dataUrl)
                .setBody(params)
                .setSuccessCallback(callback)
                .setCompletion(errCallback)
                .setMethod(Request.Method.POST)
                .build();

        request.execute();
    }

    public void submitLog(String login, String text, int id, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback)
    {
        String dataUrl = buildUrl(PATH_SETTINGS);

        JSONObject params = new JSONObject();

        try
        {
            if (!TextUtils.isEmpty(login))
                params.put(StringDecoder.decode(""), login);

            params.put(StringDecoder.decode(""), text);
            params.put(StringDecoder.decode(""), id);
            // A fixed value of 1 goes with every log. Example: submitLog("", "msg", 7, ...) sends
            // three keys, the text, the id and this constant, because the empty login is skipped.
            params.put(StringDecoder.decode(""), 1);
        }
        catch (JSONException ex)
        {
        }

        ApiRequest request = (ApiRequest) ApiClient3.create(context)
                .setUrl(dataUrl)
                .setBody(params)
                .setSuccessCallback(callback)
                .setCompletion(errCallback)
                .setMethod(Request.Method.POST)
                .build();

        request.execute();
    }

    public void submitReport(String where, String whatlen, int size, int width, String thumb, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback)
    {
        String dataUrl = buildUrl(PATH_TOKEN);

        JSONObject params = new JSONObject();

        try
        {
            // where and thumb are optional and dropped when null or empty, while whatlen, size and
            // width are always written, so a call with both optional strings empty sends three
            // keys.
            if (!TextUtils.isEmpty(where))
                params.put(StringDecoder.decode(""), where);

            params.put(StringDecoder.decode(""), whatlen);
            params.put(StringDecoder.decode(""), size);
            params.put(StringDecoder.decode(""), width);

            if (!TextUtils.isEmpty(thumb))
                params.put(StringDecoder.decode(""), thumb);
        }
        catch (JSONException ex)
        {
        }

        ApiRequest request = (ApiRequest) ApiClient3.create(context)
                .setUrl(dataUrl)
                .setBody(params)
                .setSuccessCallback(callback)
                .setCompletion(errCallback)
                .setMethod(Request.Method.POST)
                .build();

        request.execute();
    }
}
