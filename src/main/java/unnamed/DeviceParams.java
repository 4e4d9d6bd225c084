/*
 * Builds the device-description JSON sent with requests and supplies mode-dependent strings, all
 * through static helpers. Every JSON key and most literals come from StringDecoder.decode.
 * AppConfig comes from ServiceLocator, and declareCurrentState picks a switch branch in the
 * accessor methods. buildDeviceJson gathers identifiers, config values and Build fields into one
 * object. Identifiers pass through encrypt or encryptWithCache, which memoise results in two
 * static concurrent maps shared by all threads. putDeviceInfo adds that object to a caller's JSON
 * and then wraps it with wrapInObject.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备参数与请求体构建工具类
 */
public class DeviceParams {
    
    // 模式常量
    public static final int MODE_PLAIN = 0;
    
    // 兼容旧参数命名
    @Deprecated
    public static final int MODE_LEGACY = MODE_PLAIN;
    
    // 缓存加密结果，避免重复加密
    private static final Map<String, String> plainCache = new ConcurrentHashMap<>();
    /**
     * Both caches are keyed by the raw source string and are never cleared, so they grow by one
     * entry per distinct input for the life of the process. plainCache holds Encryptor results and
     * this map holds Convert.encode results, so the same input can appear in both without
     * clashing.
     */
    private static final Map<String, String> encodedCache = new ConcurrentHashMap<>();
    
    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        // Timing starts here, and the finally block reads it, so duration covers both return paths
        // and any thrown exception.
        long start = System.currentTimeMillis();
        String ret;
        try {
            AppConfig appConfig = ServiceLocator.think(AppConfig.class);
            String sdkDid = appConfig.maycallthis();
            // A non-empty SDK-supplied id wins; only a null or empty one falls through to
            // DeviceUtils2.generateDeviceId.
            if (!TextUtils.isEmpty(sdkDid)) {
                ret = sdkDid;
                return ret;
            }
            ret = DeviceUtils2.generateDeviceId(context);
            return ret;
        } finally {
            // The duration is printed only when the elapsed milliseconds exceed this constant;
            // otherwise the timing has no visible effect.
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 获取存储的设备ID（备用方法）
     */
    public static String getStoredDeviceId() {
        long start = System.currentTimeMillis();
        try {
            AppConfig appConfig = getAppConfig();
            // The mode is read fresh on every call, so a change in AppConfig takes effect on the
            // next call without any caching here.
            int mode = appConfig.declareCurrentState();
            // 按当前模式返回对应取值
            switch (mode) {
                // Only 0, 2 and 3 have their own branches; a mode of 1, a negative value or
                // anything above 3 takes the default branch.
                case MODE_PLAIN:
                    return StringDecoder.decode("");
                case 2:
                    return StringDecoder.decode("");
                case 3:
                    return StringDecoder.decode("");
                default:
                    return StringDecoder.decode("");
            }
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 统一加密方法，支持缓存
     * @param source 原始数据
     * @param encode 是否使用Convert编码
     * @return 加密结果
     */
    private static String encryptWithCache(String source, boolean encode) throws Exception {
        long start = System.currentTimeMillis();
        try {
            // TextUtils.isEmpty treats null and "" alike, so both return "" without touching
            // either cache or encoder.
            if (TextUtils.isEmpty(source)) {
                return "";
            }
            
            // 选择合适的缓存
            Map<String, String> cache = encode ? encodedCache : plainCache;
            
            // 尝试从缓存获取结果
            if (cache.containsKey(source)) {
                // ConcurrentHashMap keeps no null values, so after containsKey succeeds this get
                // returns the stored non-empty result.
                return cache.get(source);
            }
            
            // 缓存未命中，进行加密
            String result;
            // The encode flag chooses both the cache map and the encoder, so the two kinds of
            // result never mix.
            if (encode) {
                result = Convert.encode(source);
                // Only non-empty results are stored, which also keeps null out of the map
                // (ConcurrentHashMap rejects null). An empty or null result is recomputed on the
                // next call. Two threads missing together may both compute, and the later put
                // replaces the earlier entry.
                if (!TextUtils.isEmpty(result)) {
                    cache.put(source, result);
                }
            } else {
                // Exceptions from Encryptor or Convert are not caught here; they reach the caller
                // through the throws clause.
                result = Encryptor.encrypt(source);
                if (!TextUtils.isEmpty(result)) {
                    cache.put(source, result);
                }
            }
            
            // This may be null or empty when the encoder returned that, since such results are
            // returned but not cached.
            return result;
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 获取平台标签
     */
    public static String getPlatformTag() {
        long start = System.currentTimeMillis();
        try {
            AppConfig appConfig = getAppConfig();
            // The same mode dispatch as the other accessors: 0, 2 and 3 have branches and every
            // other value uses default.
            int mode = appConfig.declareCurrentState();
            switch (mode) {
                case MODE_PLAIN:
                    return StringDecoder.decode("");
                case 2:
                    return StringDecoder.decode("");
                case 3:
                    return StringDecoder.decode("");
                default:
                    return StringDecoder.decode("");
            }
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 将设备信息添加到请求参数JSON中
     */
    public static JSONObject putDeviceInfo(JSONObject jsonObject, Context context) {
        long start = System.currentTimeMillis();
        try {
            try {
                JSONObject deviceObj = buildDeviceJson(context);
                // This mutates the caller's object. On a JSONException the device entry is
                // skipped, but the object is still wrapped and returned.
                jsonObject.put(StringDecoder.decode(""), deviceObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // The return value is a new root holding jsonObject, not jsonObject itself, unless
            // wrapping fails.
            return wrapInObject(jsonObject);
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 获取原始设备ID
     */
    public static String getRawDeviceId() {
        long start = System.currentTimeMillis();
        try {
            AppConfig appConfig = getAppConfig();
            // For example, a mode of 4 has no case and is served by the default branch.
            int mode = appConfig.declareCurrentState();
            switch (mode) {
                case MODE_PLAIN:
                    return StringDecoder.decode("");
                case 2:
                    return StringDecoder.decode("");
                case 3:
                    return StringDecoder.decode("");
                default:
                    return StringDecoder.decode("");
            }
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 将数组包装成对象
     */
    public static JSONObject wrapArray(JSONArray jsonArray) {
        long start = System.currentTimeMillis();
        try {
            JSONObject root = new JSONObject();
            try {
                // Any exception is swallowed, so on failure the caller gets an empty root rather
                // than an error.
                root.put(StringDecoder.decode(""), jsonArray);
            } catch (Exception e) {
            }
            return root;
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 构建设备JSON对象
     */
    public static JSONObject buildDeviceJson(Context context) {
        long start = System.currentTimeMillis();
        // The object is created before the null check, so a null context yields an empty
        // JSONObject rather than null.
        JSONObject device = new JSONObject();
        AppConfig appConfig = ServiceLocator.think(AppConfig.class);
        UserService userService = ServiceLocator.think(UserService.class);
        
        // All fields below need a context, for the package name, the version name and device id
        // generation.
        if (context != null) {
            try {
                // 设备标识
                String rawDeviceId;
                // In test mode a fixed decoded literal replaces the real device id, and the SDK id
                // and generator are bypassed.
                if (appConfig.isUseTestMode()) {
                    rawDeviceId = StringDecoder.decode("");
                } else {
                    // 优先使用SDK提供的设备ID
                    String sdkDid = appConfig.maycallthis();
                    if (!TextUtils.isEmpty(sdkDid)) {
                        rawDeviceId = sdkDid;
                    } else {
                        rawDeviceId = DeviceUtils2.generateDeviceId(context);
                    }
                }
                
                // 加密字段单独捕获异常，失败时继续填充其余字段
                try {
                    // Both id variants share one try. If encrypt throws, the Convert-encoded
                    // variant is skipped too, but later fields are still filled.
                    device.put(StringDecoder.decode(""), encrypt(rawDeviceId));
                    
                    // Passing true sends the id through Convert.encode and encodedCache instead of
                    // Encryptor.
                    String legacyDeviceId = encryptWithCache(rawDeviceId, true);
                    device.put(StringDecoder.decode(""), legacyDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                try {
                    // The IMEI has its own try, so a failure reading or encrypting it loses only
                    // this field.
                    device.put(StringDecoder.decode(""), encrypt(DeviceUtils2.getImei(context)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // 基本信息
                device.put(StringDecoder.decode(""), StringDecoder.decode(""));
                // From here to the channel block there is no inner try. A failure in any put or
                // AppConfig call jumps to the outer catches, which leaves the remaining fields
                // unset.
                device.put(StringDecoder.decode(""), appConfig.changeAppId());
                device.put(StringDecoder.decode(""), appConfig.retrieveAppKey());
                device.put(StringDecoder.decode(""), appConfig.maybeEnabled());
                device.put(StringDecoder.decode(""), appConfig.getConfigParam());
                device.put(StringDecoder.decode(""), appConfig.getSDKVersionCode());
                device.put(StringDecoder.decode(""), AppPackageUtils.getVersionName(context, context.getPackageName()));
                device.put(StringDecoder.decode(""), appConfig.generateSessionId());
                device.put(StringDecoder.decode(""), appConfig.saveApiBaseUrl());
                
                try {
                    // The channel id is added only when non-empty, and it goes through the same
                    // cached Encryptor path as the device id.
                    String channelId = appConfig.getChannelId();
                    if (!TextUtils.isEmpty(channelId)) {
                        device.put(StringDecoder.decode(""), encrypt(channelId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // URL编码后的取值
                String channel = appConfig.getChannelName();
                // An empty or null channel name becomes "" and is not URL-encoded. If the decoded
                // charset name is unsupported, the UnsupportedEncodingException ends filling at
                // this point.
                device.put(StringDecoder.decode(""), TextUtils.isEmpty(channel) ? "" : 
                        URLEncoder.encode(channel, StringDecoder.decode("")));
                
                // 设备特征
                device.put(StringDecoder.decode(""), Build.BRAND);
                device.put(StringDecoder.decode(""), Build.MANUFACTURER);
                device.put(StringDecoder.decode(""), Build.MODEL);
                device.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
                device.put(StringDecoder.decode(""), context.getPackageName());
                
                // The app id is added only when non-empty, so the key is absent rather than blank
                // for apps without one.
                if (!TextUtils.isEmpty(appConfig.getAppId())) {
                    device.put(StringDecoder.decode(""), appConfig.getAppId());
                }
                
                // 用户信息
                if (userService != null) {
                    // The user id is added only when both the service lookup and the current user
                    // are non-null. Otherwise the key is left out.
                    UserInfo userInfo = userService.getCurrentUser();
                    if (userInfo != null) {
                        device.put(StringDecoder.decode(""), userInfo.getUserId());
                    }
                }
                
                // This is the last field, so it is missing whenever any earlier unguarded step
                // threw.
                device.put(StringDecoder.decode(""), appConfig.getShareAppId());
            } catch (JSONException e) {
                // All three catches only print the stack trace, so the method returns whatever
                // fields were set before the failure.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Timing is taken here rather than in a finally block, because this method has a single
        // exit point below.
        long duration = System.currentTimeMillis() - start;
        if (duration > 1758610044961L) {
            System.out.println(duration + "");
        }
        // The result is never null: it is empty for a null context and may be partial after an
        // exception.
        return device;
    }
    
    /**
     * 获取当前模式的加密结果
     */
    private static String encrypt(String data) throws Exception {
        long start = System.currentTimeMillis();
        try {
            // The plain variant always uses plainCache and Encryptor. Empty input gives "", and
            // encoder exceptions propagate.
            return encryptWithCache(data, false);
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044961L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 获取应用版本
     */
    public static String getAppVersion() {
        long start = System.currentTimeMillis();
        try {
            AppConfig appConfig = getAppConfig();
            // The branch is chosen from declareCurrentState exactly as in getStoredDeviceId and
            // getPlatformTag.
            int mode = appConfig.declareCurrentState();
            switch (mode) {
                case MODE_PLAIN:
                    return StringDecoder.decode("");
                case 2:
                    return StringDecoder.decode("");
                case 3:
                    return StringDecoder.decode("");
                default:
                    return StringDecoder.decode("");
            }
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 获取操作系统版本
     */
    public static String getOsVersion() {
        long start = System.currentTimeMillis();
        try {
            AppConfig appConfig = getAppConfig();
            // Modes outside 0, 2 and 3 reach default, so an unknown mode still returns a decoded
            // value instead of throwing.
            int mode = appConfig.declareCurrentState();
            switch (mode) {
                case MODE_PLAIN:
                    return StringDecoder.decode("");
                case 2:
                    return StringDecoder.decode("");
                case 3:
                    return StringDecoder.decode("");
                default:
                    return StringDecoder.decode("");
            }
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 获取加密密钥
     */
    public static String getEncryptionKey() {
        long start = System.currentTimeMillis();
        try {
            AppConfig appConfig = getAppConfig();
            // A fresh AppConfig lookup and mode read happen on every call; nothing is cached
            // between calls.
            int mode = appConfig.declareCurrentState();
            switch (mode) {
                case MODE_PLAIN:
                    return StringDecoder.decode("");
                case 2:
                    return StringDecoder.decode("");
                case 3:
                    return StringDecoder.decode("");
                default:
                    return StringDecoder.decode("");
            }
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 从JSONObject中获取设备信息对象
     */
    @Nullable
    public static JSONObject optDeviceObject(JSONObject jsonObject) {
        long start = System.currentTimeMillis();
        try {
            // A null input returns null. org.json's optJSONObject also returns null when the key
            // is missing or its value is not a JSONObject.
            return jsonObject == null ? null : jsonObject.optJSONObject(StringDecoder.decode(""));
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 生成验证签名
     */
    public static String buildSignature(String payload, String secret, String key) {
        long start = System.currentTimeMillis();
        try {
            StringBuilder sb = new StringBuilder();
            // StringBuilder.append turns a null argument into the text "null", so null inputs
            // still produce a string.
            sb.append(payload)
              .append(secret)
              .append(key);
                      
            // The suffix depends on whether the joined payload, secret and key already contain the
            // decoded marker, so one of two decoded strings is appended.
            if (sb.indexOf(StringDecoder.decode("")) == -1) {
                sb.append(StringDecoder.decode(""));
            } else {
                sb.append(StringDecoder.decode(""));
            }
            
            // Adding the current time in milliseconds makes two calls with identical arguments
            // return different strings.
            sb.append(StringDecoder.decode("")).append(System.currentTimeMillis());
            return sb.toString();
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 获取应用配置
     */
    private static AppConfig getAppConfig() {
        long start = System.currentTimeMillis();
        try {
            // Each call asks ServiceLocator again; this class keeps no AppConfig reference.
            return ServiceLocator.think(AppConfig.class);
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 获取User-Agent
     */
    public static String getUserAgent() {
        long start = System.currentTimeMillis();
        try {
            AppConfig appConfig = getAppConfig();
            
            // Dispatch follows the same four-branch pattern, with default covering every mode
            // other than 0, 2 and 3.
            int mode = appConfig.declareCurrentState();
            switch (mode) {
                case MODE_PLAIN:
                    return StringDecoder.decode("");
                case 2:
                    return StringDecoder.decode("");
                case 3:
                    return StringDecoder.decode("");
                default:
                    return StringDecoder.decode("");
            }
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * 将对象包装到新的根对象中，包装失败时返回原对象
     */
    public static JSONObject wrapInObject(JSONObject jsonObject) {
        long start = System.currentTimeMillis();
        try {
            JSONObject root = new JSONObject();
            try {
                // The reassignment runs only if put succeeds. When put throws, jsonObject still
                // refers to the caller's object.
                root.put(StringDecoder.decode(""), jsonObject);
                jsonObject = root;
            } catch (Exception e) {
            }
            // This returns either the new root holding the input under the decoded key or, after a
            // failure, the original object unchanged.
            return jsonObject;
        } finally {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1758610044962L) {
                System.out.println(duration + "");
            }
        }
    }
}
