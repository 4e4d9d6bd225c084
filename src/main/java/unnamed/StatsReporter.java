/*
 * Sends four kinds of request to one service: a report with four string fields, a ping, a
 * heartbeat and a list of key/value pairs. Each call gets its URL from buildUrl, which passes the
 * OS version, getBaseUrl() and the path to DeviceParams.buildSignature. It then configures a
 * request from the inherited newRequest() with success and completion callbacks and setRetries(1),
 * and executes it.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter extends BaseApiClient {
  /**
   * These paths are decoded once, when the class loads, while the JSON keys in the methods are
   * decoded again on every call.
   */
  private static final String REPORT_PATH = StringDecoder.decode("");
  private static final String PING_PATH = StringDecoder.decode("");
  private static final String HEARTBEAT_PATH = StringDecoder.decode("");
  private static final String PARAM_MAP_PATH = StringDecoder.decode("");

  public StatsReporter(Context context)
  {
    super(context);
  }

  @Override
  public String getBaseUrl()
  {
    String baseUrl = StringDecoder.decode("");

    return baseUrl;
  }

  public void postReport(String first, String second, String third, String fourth, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.CompletionCallback completionCallback)
  {
    JSONObject body = new JSONObject();
    // A failure while filling the body is only printed; the request is still sent with whatever
    // fields were added before it.
    try {
      body.put(StringDecoder.decode(""), first);
      body.put(StringDecoder.decode(""), second);
      body.put(StringDecoder.decode(""), third);
      body.put(StringDecoder.decode(""), fourth);
    } catch (Exception e) {
      e.printStackTrace();
    }

    ((ApiRequest) this.newRequest()
        .setUrl(buildUrl(REPORT_PATH))
        .setBody(body)
        .setSuccessCallback(callback)
        .setCompletion(completionCallback)
        .setRetries(1)
        .build())
        .execute();
  }

  @Override
  public String buildUrl(String path)
  {
    String url = DeviceParams.buildSignature(DeviceParams.getOsVersion(), getBaseUrl(), path);

    return url;
  }

  /**
   * Ping and heartbeat differ only in their path, and both pass a null body.
   */
  public void sendPing(Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.CompletionCallback completionCallback)
  {
    ((ApiRequest) this.newRequest()
        .setUrl(buildUrl(PING_PATH))
        .setBody(null)
        .setSuccessCallback(callback)
        .setCompletion(completionCallback)
        .setRetries(1)
        .build())
        .execute();
  }

  public void sendHeartbeat(Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.CompletionCallback completionCallback)
  {
    ((ApiRequest) this.newRequest()
        .setUrl(buildUrl(HEARTBEAT_PATH))
        .setBody(null)
        .setSuccessCallback(callback)
        .setCompletion(completionCallback)
        .setRetries(1)
        .build())
        .execute();
  }

  public void postParamMap(Map<String, String> params, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.CompletionCallback completionCallback)
  {
    // Each map entry becomes a two-field JSON object, appended in the map's iteration order. An
    // entry whose put fails is still appended, possibly only partly filled, and an empty map sends
    // an empty array.
    JSONArray entries = new JSONArray();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      JSONObject item = new JSONObject();
      try {
        item.put(StringDecoder.decode(""), entry.getKey());
        item.put(StringDecoder.decode(""), entry.getValue());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      entries.put(item);
    }

    ((ApiRequest) this.newRequest()
        .setUrl(buildUrl(PARAM_MAP_PATH))
        .setBodyArray(entries)
        .setSuccessCallback(callback)
        .setCompletion(completionCallback)
        .setRetries(1)
        .build())
        .execute();
  }
}
