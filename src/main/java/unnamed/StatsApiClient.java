/*
 * Talks to a statistics service. requestData builds a path from the product id, the channel and an
 * optional suffix, turns it into a full URL, fetches it and hands one JSON object from the
 * response to onSuccess, sending a missing object, a parse failure or a network error to onError.
 * reportEvent posts an event id, optional name and value as a JSON body unless the config disables
 * statistics, and only logs the outcome. A shared instance comes from SingletonHolder.
 */
package unnamed;

import com.android.volley.Request;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsApiClient extends BaseApiClient {

  public static class SingletonHolder {
    /**
     * Created when SingletonHolder is first initialized, which the JVM does once and
     * thread-safely.
     */
    private static final StatsApiClient INSTANCE = new StatsApiClient();

    private SingletonHolder() {}

    public static StatsApiClient getInstance() {
      StatsApiClient result = INSTANCE;
      return result;
    }
  }

  public static StatsApiClient getInstance() {
    StatsApiClient result = SingletonHolder.getInstance();
    return result;
  }

  /**
   * The constructor is public, so instances besides the shared one can be made; each hands the
   * application context to the base class.
   */
  public StatsApiClient() {
    super(AppCore.getAppContext());
  }

  @Override
  public String getBaseUrl() {
    String result = StringDecoder.decode("");
    return result;
  }

  public void requestData(String path, final Callbacks2.JsonCallback<JSONObject> onSuccess,
      final Callbacks2.CompletionCallback onError) {
    // Falls back to the channel name when the channel id is null or empty.
    String channel = TextUtils.isEmpty(AppCore.channelId()) ? AppCore.channelName() : AppCore.channelId();
    String dataPath = StringDecoder.decode("") + AppCore.getConfig().getProductId() + StringDecoder.decode("")
        + channel;
    // The extra segment is added only for a non-empty path, so null or "" requests the base data
    // path.
    if (!TextUtils.isEmpty(path)) {
      dataPath += StringDecoder.decode("") + path;
    }
    String url = buildUrl(dataPath);

    ApiRequest request = (ApiRequest) ApiClient3.create(AppCore.getAppContext()).setUrl(url)
        .setSuccessCallback(response -> {
          try {
            JSONObject jsonObj = new JSONObject(response.toString());
            JSONObject data = jsonObj.optJSONObject(StringDecoder.decode(""));
            // A response lacking that object is turned into a VolleyError so the caller sees it
            // through onError like a network failure.
            if (data != null) {
              onSuccess.onResponse(data);
            } else {
              onError.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            }
          } catch (JSONException e) {
            onError.onErrorResponse(new VolleyError(StringDecoder.decode("")));
          }
        })
        .setCompletion(error -> {
          onError.onErrorResponse(error);
        })
        .build();
    request.execute();
  }

  @Override
  public String buildUrl(String uri) {
    // Both requestData and reportEvent go through here: DeviceParams.buildSignature forms the URL
    // from the OS version, getBaseUrl and the given path.
    String result = DeviceParams.buildSignature(DeviceParams.getOsVersion(), getBaseUrl(), uri);
    return result;
  }

  public void reportEvent(String eventId, String eventName, String value) {
    // Checked first, so a disabled config builds and sends nothing.
    if (AppCore.getConfig().isStatisticsDisabled()) {
      return;
    }

    String url = buildUrl(StringDecoder.decode(""));
    try {
      JSONObject json = new JSONObject();
      json.put(StringDecoder.decode(""), eventId);
      // The name field is left out when eventName is null or empty, while the id and value are
      // always put.
      if (!TextUtils.isEmpty(eventName)) {
        json.put(StringDecoder.decode(""), eventName);
      }
      json.put(StringDecoder.decode(""), value);

      ApiRequest statsRequest = (ApiRequest) newRequest().setUrl(url).setBody(json)
          .setSuccessCallback(response -> {
            // Outcomes are only logged; reportEvent gives its caller no result.
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
          })
          .setCompletion(error -> {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage(), 2);
          })
          .setMethod(Request.Method.POST).build();
      statsRequest.execute();
    } catch (Exception e) {
      // Failures while building the body or request are only printed, and the caller gets no
      // signal.
      e.printStackTrace();
    }
  }
}
