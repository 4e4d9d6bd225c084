package unnamed;

import android.content.Context;

import com.talratra.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class StatReporter extends BaseApiClient {
   public StatReporter(Context context) {
      super(context);
   }

   private void recordEvent(final String eventData, final JSONObject eventMetadata) {
      long start = System.currentTimeMillis();
      this.cacheEvent(eventData, eventMetadata);
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1758610042934L) {
         System.out.println(elapsed + "");
      }

   }

   public void sendRequest(String eventData) {
      long start = System.currentTimeMillis();
      ((ApiRequest) this.newRequest().setUrl(eventData).setRetries(0).setBody(null).setSuccessCallback(result -> {
         long callbackStart = System.currentTimeMillis();
         AdLogger2.logEvent(null, ApiEndpoints.decode(""));
         long callbackElapsed = System.currentTimeMillis() - callbackStart;
         if (callbackElapsed > 1758610042934L) {
            System.out.println(callbackElapsed + "");
         }

      }).build()).execute();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1758610042934L) {
         System.out.println(elapsed + "");
      }

   }

   public void cacheEvent(String eventData, JSONObject eventMetadata) {
      long start = System.currentTimeMillis();
      StatCacheManager.getInstance(this.context).addEvent(eventData, eventMetadata);
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1758610042934L) {
         System.out.println(elapsed + "");
      }

   }

   @Override
   public String getBaseUrl() {
      long start = System.currentTimeMillis();
      String tag = ApiEndpoints.decode("");
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1758610042934L) {
         System.out.println(elapsed + "");
      }

      return tag;
   }

   public void submitEvent(final String eventData, final JSONObject eventMetadata) {
      long start = System.currentTimeMillis();
      AsyncExecutor.execute(() -> this.recordEvent(eventData, eventMetadata));
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1758610042934L) {
         System.out.println(elapsed + "");
      }

   }
}
