/*
 * Reports statistics through BaseApiClient. submitEvent hands the event to AsyncExecutor, which
 * stores it in the StatCacheManager singleton for this context rather than sending it. sendRequest
 * fires a separate request with no retries.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class StatReporter extends BaseApiClient {
   public StatReporter(Context context) {
      super(context);
   }

   private void recordEvent(final String eventData, final JSONObject eventMetadata) {
      this.cacheEvent(eventData, eventMetadata);
   }

   public void sendRequest(String eventData) {
      ((ApiRequest) this.newRequest().setUrl(eventData).setRetries(0).setBody(null).setSuccessCallback(result -> {
         AdLogger2.logEvent(null, ApiEndpoints.decode(""));
      }).build()).execute();
   }

   public void cacheEvent(String eventData, JSONObject eventMetadata) {
      StatCacheManager.getInstance(this.context).addEvent(eventData, eventMetadata);
   }

   @Override
   public String getBaseUrl() {
      String tag = ApiEndpoints.decode("");

      return tag;
   }

   public void submitEvent(final String eventData, final JSONObject eventMetadata) {
      // Runs the caching off the caller's thread. cacheEvent does the same work synchronously.
      AsyncExecutor.execute(() -> this.recordEvent(eventData, eventMetadata));
   }
}
