/*
 * Sends event payloads as JSON POST requests through the request builder inherited from
 * BaseApiClient. Each of the three post methods wraps the caller's data in a new body object,
 * writes an encoded copy to AdLogger2 under the uploadUrl tag, and sends with the same retry
 * policy and one retry. Callers get the response through the JSON callback and a completion
 * callback. postNamedEvent also encrypts the data before sending.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class EventSender extends BaseApiClient {
   /**
    * Used only as the tag passed to AdLogger2.log, not as a request URL.
    */
   private static final String uploadUrl = ApiEndpoints.decode("");

   public EventSender(Context context) {
      super(context);
   }

   @Override
   public String getBaseUrl() {
      String tag = ApiEndpoints.decode("");

      return tag;
   }

   /**
    * The data is nested under a single key rather than sent as the top-level body. If the put
    * fails, the stack trace is printed and the request still goes out without that field.
    */
   public void postEvent(JSONObject eventData, Callbacks2.JsonCallback<JSONObject> responseCallback, Callbacks2.CompletionCallback onComplete) {
      String url = this.buildUrl(ApiEndpoints.decode(""));
      JSONObject body = new JSONObject();

      try {
         body.put(ApiEndpoints.decode(""), eventData);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      AdLogger2.log(uploadUrl, Encoder3.encode(body.toString()));

      // This policy and setRetries(1) are identical in all three post methods, so a change to one
      // usually belongs in all three.
      RequestRetryPolicy retryPolicy = new RequestRetryPolicy(15000, 1, 1.0F);
      ApiRequest request = (ApiRequest) this.newRequest().setUrl(url).setBody(body).setRetryPolicy(retryPolicy).setSuccessCallback(responseCallback).setCompletion(onComplete).setRetries(1).build();
      request.execute();
   }

   /**
    * The event type is always put first. With non-null data, the data is sent as an encrypted
    * string plus a true flag. If encryption or any put throws, the catch adds the plain data under
    * another key, so the body may then hold both the plain data and any fields put before the
    * failure.
    */
   public void postNamedEvent(String eventType, JSONObject eventData, Callbacks2.JsonCallback<JSONObject> responseCallback, Callbacks2.CompletionCallback onComplete) {
      String url = this.buildUrl(ApiEndpoints.decode(""));
      JSONObject body = new JSONObject();

      try {
         body.put(ApiEndpoints.decode(""), eventType);
         if (eventData != null) {
            String encryptedData = Encryptor.encrypt(eventData.toString());
            body.put(ApiEndpoints.decode(""), encryptedData);
            body.put(ApiEndpoints.decode(""), true);
         }
      } catch (Exception e) {
         e.printStackTrace();

         try {
            body.put(ApiEndpoints.decode(""), eventData);
         } catch (JSONException e1) {
            e1.printStackTrace();
         }
      }

      // The log copy holds the unencrypted data, not the sent body. It is written only from the
      // main process and only when there is data, and logging errors are swallowed.
      if (AppCore.isMainProcess() && eventData != null) {
         try {
            JSONObject dataCopy = new JSONObject();
            dataCopy.put(ApiEndpoints.decode(""), eventType);
            dataCopy.put(ApiEndpoints.decode(""), eventData);
            AdLogger2.log(uploadUrl, Encoder3.encode(dataCopy.toString()));
         } catch (Exception e) {
         }
      }

      RequestRetryPolicy retryPolicy = new RequestRetryPolicy(15000, 1, 1.0F);
      ApiRequest request = (ApiRequest) this.newRequest().setUrl(url).setBody(body).setRetryPolicy(retryPolicy).setSuccessCallback(responseCallback).setCompletion(onComplete).setRetries(1).build();
      request.execute();
   }

   public void postTrackedEvent(JSONObject eventData, Callbacks2.JsonCallback<JSONObject> responseCallback, Callbacks2.CompletionCallback onComplete) {
      String url = this.buildUrl(ApiEndpoints.decode(""));
      JSONObject body = new JSONObject();

      try {
         // The true flag is added before the data, so a failure putting the data still sends the
         // flag.
         body.put(ApiEndpoints.decode(""), true);
         body.put(ApiEndpoints.decode(""), eventData);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      AdLogger2.log(uploadUrl, Encoder3.encode(body.toString()));

      RequestRetryPolicy retryPolicy = new RequestRetryPolicy(15000, 1, 1.0F);
      ApiRequest request = (ApiRequest) this.newRequest().setUrl(url).setBody(body).setRetryPolicy(retryPolicy).setSuccessCallback(responseCallback).setCompletion(onComplete).setRetries(1).build();
      request.execute();
   }
}
