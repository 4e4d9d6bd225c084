/*
 * Builds a server-to-server bid request describing the app, device, network and ad slot, sends it
 * by POST either as JSON or as a protobuf message, and hands a GDTS2SBiddingBean.Resp to a
 * BidCallback. requestBidding is the entry point: it picks the encoding from the SDK version code
 * and an AdConfigManager setting, then delegates to requestBiddingByJson or requestBiddingByProto.
 * Both paths share helpers for the app label, the connection-type code, the installed-app check
 * and a version string read by reflection. The single instance comes from the nested holder, and
 * the three static strings are set once when the class initialises.
 */
package unnamed;

import com.android.volley.Request;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GdtBiddingSource extends BaseApiClient {
    /**
     * Package name checked by isWxInstalled; assigned in the static initializer at the end of the
     * class.
     */
    private static final String targetPackageName;
    /**
     * Class name and static field name used together by getSdkVersion's reflective lookup.
     */
    private static final String sdkVersionField;
    private static final String sdkVersionClass;

    /**
     * 判断指定包名的应用是否已安装
     */
    public static boolean isAppInstalled(String packageName) {
        // A null or empty name returns false without querying the PackageManager.
        if (TextUtils.isEmpty(packageName)){
            return false;
        }
        PackageInfo info = null;
        // getPackageInfo throws when the package is not installed; that and any other Throwable
        // map to false.
        try {
            info = AppConfig.getAppContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
        } catch (final Throwable e) {
            return false;
        }
        return info != null;
    }

    /**
     * Delegates to the holder, so every caller gets the same instance.
     */
    public static GdtBiddingSource getInstance() {
        GdtBiddingSource biddingSource = InstanceHolder.getInstance();
        return biddingSource;
    }

    @Override
    public String getBaseUrl() {
        // Both request paths below pass a full URL through setUrl instead of building on a base
        // URL.
        return null;
    }

    @WorkerThread
    public void requestBidding(String placeAlias,
                               String tagId,
                               String sessionId,
                               String bidfloor,
                               String bidfloorcur,
                               final BidCallback<GDTS2SBiddingBean.Resp> cb) {
        boolean jsonBidding;
        int currentVersionCode = AppConfig.getSdkVersionCode();
        // Version codes from 30500 upward decide by a case-insensitive lookup of a decoded key in
        // the config; for example 30499 falls back to the single enabled flag.
        if (currentVersionCode >= 30500) {
            jsonBidding = AdConfigManager.getInstance()
                    .containsIgnoreCase(StringDecoder.decode(""));
        } else {
            jsonBidding = AdConfigManager.getInstance().getEnabledFlag();
        }

        // The two paths take arguments positionally: the JSON path gets sessionId in its bidfloor
        // slot and bidfloor in its bidfloorcur slot, while the proto path gets sessionId in its
        // bidfloor slot and bidfloorcur in its bidfloorcur slot.
        if (jsonBidding) {
            requestBiddingByJson(placeAlias,tagId,sessionId,bidfloor,cb);
        } else {
            requestBiddingByProto(placeAlias,tagId,sessionId,bidfloorcur,cb);
        }
    }

    private GdtBiddingSource() {
        super(AppConfig.getAppContext());
    }

    public static class InstanceHolder {

        /**
         * The JVM initialises InstanceHolder only on its first access, so the instance is created
         * lazily and exactly once without explicit locking; AppConfig's context must be available
         * at that moment.
         */
        private static final GdtBiddingSource INSTANCE = new GdtBiddingSource();
        private InstanceHolder() {
        }
        public static GdtBiddingSource getInstance() {
            GdtBiddingSource biddingSource = INSTANCE;
            return biddingSource;
        }
    }

    private void requestBiddingByJson(String placeAlias,
                                      String tagId,
                                      String bidfloor,
                                      String bidfloorcur,
                                      final BidCallback<GDTS2SBiddingBean.Resp> cb){
        // Only serialization and dispatch are inside the try below, so an exception while
        // gathering device or SDK data propagates to the caller rather than reaching cb.
        BidRequest bidRequest = new BidRequest();
        bidRequest.sessionId = AdReporter.getSessionId();

        BidRequest.Imp imp = new BidRequest.Imp();

        // The video size uses the app screen dimensions, whereas the device block uses the full
        // screen height with the app screen width.
        BidRequest.Imp.VideoSize videoSize = new BidRequest.Imp.VideoSize();
        videoSize.width = ScreenUtils.getAppScreenWidth();
        videoSize.height = ScreenUtils.getAppScreenHeight();
        imp.video = videoSize;
        imp.posId = tagId;
        // The same session id from AdReporter identifies both the request and its single
        // impression.
        imp.id = AdReporter.getSessionId();
        imp.tagId = StringDecoder.decode("");

        List<BidRequest.Imp> impList = new ArrayList<>();
        impList.add(imp);

        bidRequest.imps = impList;

        BidRequest.App app = new BidRequest.App();
        app.id = placeAlias;
        app.bundle = AppUtils.getAppPackageName();
        String label = getAppLabel(AppConfig.getAppContext());
        app.name = label;

        bidRequest.app = app;

        BidRequest.Device device = new BidRequest.Device();
        device.ua = DeviceUtils2.getUserAgent();
        device.height = ScreenUtils.getScreenHeight();
        device.width = ScreenUtils.getAppScreenWidth();
        device.connectionType = getNetworkConnectionType();
        device.imei = DeviceUtils2.getImei(AppConfig.getAppContext());

        // ifa is an encoded form of the IMEI here, while the proto path sends the IMEI unchanged.
        device.ifa = DeviceIdEncoder.encode(device.imei);
        // Receives the bidfloorcur parameter, which requestBidding fills with its own bidfloor
        // argument.
        device.ip = bidfloorcur;
        BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
        geo.country = StringDecoder.decode("");
        device.geo = geo;
        device.make = Build.MANUFACTURER;
        device.model = Build.MODEL;
        device.language = StringDecoder.decode("");
        device.osv = Build.VERSION.RELEASE;
        device.os = StringDecoder.decode("");
        device.deviceType = StringDecoder.decode("");

        BidRequest.Device.DeviceExt ext = new BidRequest.Device.DeviceExt();

        ext.oaid = AppConfig.getCache().getOaid();
        ext.androidId = DeviceParams.getDeviceId(AppConfig.getAppContext());

        device.ext = ext;

        bidRequest.device = device;

        BidRequest.Ext extBidRequest = new BidRequest.Ext();
        // Receives the bidfloor parameter, which requestBidding fills with its own sessionId
        // argument.
        extBidRequest.buyerId = bidfloor;
        extBidRequest.wxInstalled = isWxInstalled();
        extBidRequest.opensdkVer = getSdkVersion();
        extBidRequest.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(tagId);
        bidRequest.ext = extBidRequest;

        String path = StringDecoder.decode("");
        try {
            // fastjson produces the text and org.json reparses it into the JSONObject body the
            // client takes; a failure here is reported through cb.onFail by the outer catch.
            JSONObject dataJSON = new JSONObject(JSON.toJSONString(bidRequest));
            ApiClient3.create(AppConfig.getAppContext())
                    .setUrl(path)
                    .setMethod(Request.Method.POST)
                    .setBody(dataJSON)
                    .setSuccessCallback(json -> {
                        try {
                            // Missing scalar fields default to empty strings, so a reply lacking
                            // all of them still yields a Resp.
                            GDTS2SBiddingBean.Resp.Builder builder = GDTS2SBiddingBean.Resp.newBuilder()
                                    .setId(json.optString(StringDecoder.decode(""), ""))
                                    .setBidid(json.optString(StringDecoder.decode(""), ""))
                                    .setCur(json.optString(StringDecoder.decode(""), ""))
                                    .setToken(json.optString(StringDecoder.decode(""), ""))
                                    .setNbr(json.optString(StringDecoder.decode(""), ""));
                            JSONArray seatBidArray = json.optJSONArray(StringDecoder.decode(""));
                            // A missing or empty seat-bid array leaves the response without
                            // seatbids and is still reported as success; null entries are skipped.
                            if (seatBidArray != null && seatBidArray.length() > 0) {
                                for (int i = 0; i < seatBidArray.length(); i++) {
                                    JSONObject seatBidObject = seatBidArray.optJSONObject(i);
                                    if (seatBidObject != null) {
                                        GDTS2SBiddingBean.SeatBid.Builder seatBidBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                                                .setSeat(seatBidObject.optString(StringDecoder.decode(""), ""));
                                        JSONArray bidArray = seatBidObject.optJSONArray(StringDecoder.decode(""));
                                        if (bidArray != null && bidArray.length() > 0) {
                                            for (int j = 0; j < bidArray.length(); j++) {
                                                JSONObject bidObject = bidArray.optJSONObject(j);
                                                if (bidObject != null) {
                                                    // Price is parsed from a string with a decoded
                                                    // default, so a non-numeric value throws
                                                    // NumberFormatException and ends in onFail; height
                                                    // and width default to the request's device height
                                                    // and width when absent.
                                                    GDTS2SBiddingBean.Bid bid = GDTS2SBiddingBean.Bid.newBuilder()
                                                            .setPrice(Double.parseDouble(bidObject.optString(StringDecoder.decode(""), StringDecoder.decode(""))))
                                                            .setLurl(bidObject.optString(StringDecoder.decode(""), ""))
                                                            .setNurl(bidObject.optString(StringDecoder.decode(""), ""))
                                                            .setId(bidObject.optString(StringDecoder.decode(""), ""))
                                                            .setImpid(bidObject.optString(StringDecoder.decode(""), ""))
                                                            .setCid(bidObject.optString(StringDecoder.decode(""), ""))
                                                            .setCrid(bidObject.optString(StringDecoder.decode(""), ""))
                                                            .setBundle(bidObject.optString(StringDecoder.decode(""), ""))
                                                            .setH(bidObject.optInt(StringDecoder.decode(""), bidRequest.device.height))
                                                            .setW(bidObject.optInt(StringDecoder.decode(""), bidRequest.device.width))
                                                            .build();

                                                    seatBidBuilder.addBid(bid);
                                                }
                                            }
                                        }
                                        // A seat bid is added even when none of its bids were
                                        // usable.
                                        builder.addSeatbid(seatBidBuilder.build());
                                    }
                                }
                            }
                            cb.onSuccess(builder.build());
                        } catch (Exception e) {
                            // This catch also covers an exception thrown by cb.onSuccess itself,
                            // so the callback can see onFail after onSuccess started.
                            cb.onFail(e.getMessage());
                        }
                    })
                    .setCompletion(error -> {
                        // A null error still produces a message, taken from a decoded fallback
                        // string.
                        cb.onFail(error != null ? error.getMessage() : StringDecoder.decode(""));
                    })
                    .build()
                    .execute();
        } catch (Exception e) {
            // Reached when serialization, request building or execute throws before any network
            // callback.
            cb.onFail(e.getMessage());
        }
    }

    private void requestBiddingByProto(String placeAlias,
                                       String tagId,
                                       String bidfloor,
                                       String bidfloorcur,
                                       final BidCallback<GDTS2SBiddingBean.Resp> cb){
        // Computed once and shared with the device block.
        int conType = getNetworkConnectionType();
        // Strings pass through nullToEmpty because protobuf builder setters throw
        // NullPointerException on null.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(StringHelper.nullToEmpty(bidfloor))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(getSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(tagId))
                .build();
        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(StringHelper.nullToEmpty(placeAlias))
                .setBundle(StringHelper.nullToEmpty(AppUtils.getAppPackageName()))
                .setName(StringHelper.nullToEmpty(getAppLabel(AppConfig.getAppContext())))
                .build();
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decode(""))
                .setTagid(StringHelper.nullToEmpty(tagId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build())
                .build();
        // Unlike the JSON path, ifa is the IMEI itself, and height and width come from full screen
        // height and app screen width.
        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(StringHelper.nullToEmpty(DeviceUtils2.getUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(conType)
                .setIfa(StringHelper.nullToEmpty(DeviceUtils2.getImei(AppConfig.getAppContext())))
                .setMake(StringHelper.nullToEmpty(Build.MANUFACTURER))
                .setModel(StringHelper.nullToEmpty(Build.MODEL))
                .setOsv(StringHelper.nullToEmpty(Build.VERSION.RELEASE))
                .setOs(StringDecoder.decode(""))
                .setDevicetype(StringDecoder.decode(""))
                .setLanguage(StringDecoder.decode(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder().setCountry(StringDecoder.decode("")).build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(StringHelper.nullToEmpty(AppConfig.getCache().getOaid()))
                        .setAndroidId(StringHelper.nullToEmpty(DeviceParams.getDeviceId(AppConfig.getAppContext())))
                        .build())
                .build();

        // The request's session id is the bidfloorcur parameter, and the URL comes from
        // DeviceParams.buildSignature over the stored device id and two decoded strings.
        ProtoRequest2.create(AppConfig.getAppContext(), GDTS2SBiddingBean.Resp.getDefaultInstance())
                .setRequestMessage(GDTS2SBiddingBean.Req.newBuilder()
                        .setExt(ext)
                        .setApp(app)
                        .addImp(imp)
                        .setSessionId(StringHelper.nullToEmpty(bidfloorcur))
                        .setDevice(device)
                        .build())
                .setUrl(DeviceParams.buildSignature(DeviceParams.getStoredDeviceId(), StringDecoder.decode(""), StringDecoder.decode("")))
                .setMethod(Request.Method.POST)
                .setSuccessCallback(resp -> {
                    // The response is rendered as text with JsonFormat only when debug logging is
                    // on.
                    if (AdLogger2.isDebug()) {
                        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(resp));
                    }
                    // The parsed protobuf response is passed through as is, with no field checks.
                    cb.onSuccess(resp);
                })
                .setCompletion(error -> {
                    cb.onFail(error.getMessage());
                })
                .build()
                .execute();
    }

    /**
     * Tries AppUtils first, then the label from ApplicationInfo; failures in either step are
     * swallowed, so an empty label is possible.
     */
    private String getAppLabel(Context context) {
        String label = "";
        try {
            label = AppUtils.getAppName();
        } catch (Exception e) {
            // ignored
        }
        try {
            // The PackageManager lookup runs only when the first step gave null or an empty
            // string.
            if (TextUtils.isEmpty(label)) {
                label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {
            // ignored
        }
        return label;
    }

    private int getNetworkConnectionType() {
        // Codes produced are 1 for ethernet, 2 for Wi-Fi, 4 for 2G, 5 for 3G and 6 for 4G; any
        // other type, or an exception, leaves 0.
        int conType = 0;
        try {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                conType = 1;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                conType = 2;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                conType = 4;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                conType = 5;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                conType = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conType;
    }

    public static boolean isWxInstalled() {
        // Checks whether the package named by targetPackageName is installed on the device.
        boolean flag = isAppInstalled(targetPackageName);
        return flag;
    }

    public static String getSdkVersion() {
        try {
            // 通过反射读取静态字段的值
            Class clazz = Class.forName(sdkVersionClass);
            // getDeclaredField finds the field even when it is private, and setAccessible allows
            // reading it.
            Field declaredField = clazz.getDeclaredField(sdkVersionField);
            declaredField.setAccessible(true);
            // For a static field the argument to get is ignored; a value that is not a String
            // throws ClassCastException, which the catch turns into an empty string.
            Object value = declaredField.get(clazz);
            if (value != null) {
                String str = (String) value;
                return str;
            }
            return "";
        } catch (Throwable unused) {
            // A missing class or field, or any other error, yields the empty string rather than
            // null.
            return "";
        }
    }
    static {
        // Runs at class initialisation, so all three names are set before any static method of
        // this class reads them.
        targetPackageName= StringDecoder.decode("");
        sdkVersionField= StringDecoder.decode("");
        sdkVersionClass= StringDecoder.decode("");
    }
}
