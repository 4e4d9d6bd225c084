package unnamed;

import com.android.volley.DefaultRetryPolicy;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class AdStrategyRequester extends BaseVolleyTask {


    public AdStrategyRequester(Context context) {
        super(context);
    }
    private String resolveStrategyUrl(boolean strategy) {
        long start = System.currentTimeMillis();
        String url;
        if (strategy) {
            url = StringDecoder.decode("");

            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1758610041289L)
                System.out.println(elapsed +"");
            return url;
        } else {
            url = StringDecoder.decode("");
        }
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1758610041289L)
            System.out.println(elapsed +"");
        return url;
    }
    private String resolveFileUrl(boolean strategy) {
        long start = System.currentTimeMillis();
        String url;
        if (strategy) {
            url = StringDecoder.decode("");

            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1758610041289L)
                System.out.println(elapsed +"");
            return url;
        } else {
            url = StringDecoder.decode("");
        }
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1758610041289L)
            System.out.println(elapsed +"");
        return url;
    }

    @Override
    public String getRequestUrl() {
        long start = System.currentTimeMillis();
        String url = StringDecoder.decode("");

        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1758610041289L)
            System.out.println(elapsed +"");
        return url;
    }

    public void requestAdStrategy(ResponseCallbacks.Callback2<AdAutoStrategyProto.AdAutoStrategyResponse> listener,
                                  ResponseCallbacks.ErrorCallback errorListener) {
        long start = System.currentTimeMillis();
        String url = resolveFileUrl(true);
        final String encryptedUrl = encryptParams(url);
        final AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();

        ((ProtoRequest2) ProtoRequest2.create(
                SdkContext.getAppContext(),
                AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .setRequest(builder.build())
                .setUrl(encryptedUrl)
                .setMethod(1)
                .setListener(listener)
                .setErrorCallback(errorListener)
                .build())
                .execute();
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1758610041289L)
            System.out.println(elapsed +"");
    }

    @Override
    public String encryptParams(String url) {
        long start = System.currentTimeMillis();
        String signature = AppInfoProvider.buildSignature(getConfigKey(), getRequestUrl(), url);

        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1758610041289L)
            System.out.println(elapsed +"");
        return signature;
    }

    public void requestAdStrategyFile(ResponseCallbacks.Callback2<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> listener,
                                      ResponseCallbacks.ErrorCallback errorListener) {
        long start = System.currentTimeMillis();
        String url = resolveStrategyUrl(true);
        final String encryptedUrl = encryptParams(url);
        final AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();

        ((ProtoRequest2) ProtoRequest2.create(
                SdkContext.getAppContext(),
                AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .setRequest(builder.build())
                .setUrl(encryptedUrl)
                .setMethod(1)
                .setListener(listener)
                .setErrorCallback(errorListener)
                .build())
                .execute();
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1758610041289L)
            System.out.println(elapsed +"");
    }

    @Override
    public String getConfigKey() {
        long start = System.currentTimeMillis();
        if (ServiceLocator.get(AppConfig.class).getVersion() == 0) {
            String key = StringDecoder.decode("");

            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1758610041289L)
                System.out.println(elapsed +"");
            return key;
        } else {
            String key1 = StringDecoder.decode("");

            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1758610041289L)
                System.out.println(elapsed +"");
            return key1;
        }
    }

    public void requestAdConfig(ResponseCallbacks.Callback2<JSONObject> listener, ResponseCallbacks.ErrorCallback errorCallback) {
        long start = System.currentTimeMillis();
        String url = resolveStrategyUrl(false);
        final String encryptedUrl = encryptParams(url);
        //请求参数
        JSONObject param = new JSONObject();

        ((VolleyRequest) RequestFactory.create(SdkContext.getAppContext())
                .setUrl(encryptedUrl)
                .setBody(param)
                .setCallback(listener)
                .setShouldCache(false)
                .setErrorCallback(errorCallback)
                .setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F))
                .build()).execute();
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1758610041289L)
            System.out.println(elapsed +"");
    }
}
