package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsApiClient extends BaseApiClient {

  public static class SingletonHolder {
    private static final StatsApiClient INSTANCE = new StatsApiClient();

    private SingletonHolder() {}

    public static StatsApiClient getInstance() {
      long startTime = System.currentTimeMillis();
      StatsApiClient result = INSTANCE;
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > 1758610041794L) {
        System.out.println(elapsed + "");
      }
      return result;
    }
  }

  public static StatsApiClient getInstance() {
    long startTime = System.currentTimeMillis();
    StatsApiClient result = SingletonHolder.getInstance();
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1758610041794L) {
      System.out.println(elapsed + "");
    }
    return result;
  }

  public StatsApiClient() {
    super(AppCore.getAppContext());
  }

  @Override
  public String getBaseUrl() {
    long startTime = System.currentTimeMillis();
    String result = StringDecoder.decode("");
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1758610041795L) {
      System.out.println(elapsed + "");
    }
    return result;
  }

  public void requestData(String path, final Callbacks2.JsonCallback<JSONObject> onSuccess,
      final Callbacks2.CompletionCallback onError) {
    long startTime = System.currentTimeMillis();
    String channel = TextUtils.isEmpty(AppCore.channelId()) ? AppCore.channelName() : AppCore.channelId();
    String dataPath = StringDecoder.decode("") + AppCore.getConfig().getProductId() + StringDecoder.decode("")
        + channel;
    if (!TextUtils.isEmpty(path)) {
      dataPath += StringDecoder.decode("") + path;
    }
    String url = buildUrl(dataPath);

    ApiRequest request = (ApiRequest) ApiClient3.create(AppCore.getAppContext()).setUrl(url)
        .setSuccessCallback(response -> {
          long callbackStart = System.currentTimeMillis();
          try {
            JSONObject jsonObj = new JSONObject(response.toString());
            JSONObject data = jsonObj.optJSONObject(StringDecoder.decode(""));
            if (data != null) {
              onSuccess.onResponse(data);
            } else {
              onError.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            }
          } catch (JSONException e) {
            onError.onErrorResponse(new VolleyError(StringDecoder.decode("")));
          }
          long callbackElapsed = System.currentTimeMillis() - callbackStart;
          if (callbackElapsed > 1758610041795L) {
            System.out.println(callbackElapsed + "");
          }
        })
        .setCompletion(error -> {
          long callbackStart = System.currentTimeMillis();
          onError.onErrorResponse(error);
          long callbackElapsed = System.currentTimeMillis() - callbackStart;
          if (callbackElapsed > 1758610041795L) {
            System.out.println(callbackElapsed + "");
          }
        })
        .build();
    request.execute();
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1758610041795L) {
      System.out.println(elapsed + "");
    }
  }

  @Override
  public String buildUrl(String uri) {
    long startTime = System.currentTimeMillis();
    String result = DeviceParams.buildSignature(DeviceParams.getOsVersion(), getBaseUrl(), uri);
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1758610041794L) {
      System.out.println(elapsed + "");
    }
    return result;
  }

  public void reportEvent(String eventId, String eventName, String value) {
    long startTime = System.currentTimeMillis();
    if (AppCore.getConfig().isStatisticsDisabled()) {
      long elapsed = System.currentTimeMillis() - startTime;
      if (elapsed > 1758610041795L) {
        System.out.println(elapsed + "");
      }
      return;
    }

    String url = buildUrl(StringDecoder.decode(""));
    try {
      JSONObject json = new JSONObject();
      json.put(StringDecoder.decode(""), eventId);
      if (!TextUtils.isEmpty(eventName)) {
        json.put(StringDecoder.decode(""), eventName);
      }
      json.put(StringDecoder.decode(""), value);

      ApiRequest statsRequest = (ApiRequest) newRequest().setUrl(url).setBody(json)
          .setSuccessCallback(response -> {
            long callbackStart = System.currentTimeMillis();
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1758610041795L) {
              System.out.println(callbackElapsed + "");
            }
          })
          .setCompletion(error -> {
            long callbackStart = System.currentTimeMillis();
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage(), 2);
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1758610041795L) {
              System.out.println(callbackElapsed + "");
            }
          })
          .setMethod(1).build();
      statsRequest.execute();
    } catch (Exception e) {
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed > 1758610041795L) {
      System.out.println(elapsed + "");
    }
  }
}
