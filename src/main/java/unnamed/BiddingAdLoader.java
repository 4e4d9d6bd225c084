/*
 * Reports auction results for a Baidu SDK ad, which each subclass supplies through getAdInstance.
 * reportBidPrice turns an encrypted or plain price in cents into yuan, then stores it through
 * setBidPrice and also in the private bidPrice field that getPriceState reads. notifyBiddingWin
 * and notifyBiddingLoss build ordered parameter maps with buildWinParams or buildLossParams. Those
 * maps draw on getBidPriceCents, getPlatformCode and getPriceState, and each notifier then hands
 * its map to the matching SDK ad type. fetchAdInfo and createRequestParametersBuilder both write
 * into the inherited adInfo, one by reading the ad object's fields through reflection and the
 * other from CustExtHelper output.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 百度广告基类 - 统一处理百度广告的竞价逻辑
 * <p>
 * 负责竞价成功/失败通知、extras 参数构建以及竞价价格的解密与转换。
 * <p>
 * 子类需要实现的抽象方法：
 * - {@link #getAdInstance()} - 获取 SDK 广告对象
 */
public abstract class BiddingAdLoader extends AdLoader {

    /** 价格解析失败 */
    private static final double BID_FAILED_PRICE = -2.0;
    /** 没有价格 */
    private static final double NO_BID_PRICE = -1.0;
    /** 尚未设置价格 */
    private static final double MIN_PRICE_SENTINEL = Double.MIN_VALUE;

    /** 最近一次解析出的价格（元） */
    private double bidPrice = Double.MIN_VALUE;

    /**
     * Passes every argument unchanged to AdLoader; this class adds no setup of its own, and
     * bidPrice starts at the Double.MIN_VALUE sentinel until convertPrice runs.
     */
    public BiddingAdLoader(Context context2, AdConfig config, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener, AdContainer container, String adSource) {
        super(context2, config, positionConfigItem, listener, container, adSource);
    }
    
    /**
     * 获取 SDK 广告对象
     * <p>
     * 子类必须实现此方法，返回具体 SDK 的广告对象
     *
     * @return 广告对象
     */
    public abstract Object getAdInstance();
    
    /**
     * 竞价价格回调
     * <p>
     * 1. 解密加密价格，失败时使用明文价格
     * 2. 转换为元并设置价格
     *
     * @param extras              加密价格
     * @param unEncryptedBidPrice 明文价格（单位：分）
     */
    public final void reportBidPrice(String extras, String unEncryptedBidPrice) {
        long memStart = System.currentTimeMillis();
        // The price is taken only while isBidWon() holds (state == 5); in any other state the call
        // does nothing, and bidPrice keeps its previous value.
        try {if (isBidWon()) {
            String decrypted = decryptPayload(extras);
            // An empty or null decryption result makes the plain price win, so a missing key, an
            // old Android version or a bad payload still yields a price when one was sent in
            // clear.
            String priceStr = TextUtils.isEmpty(decrypted) ? unEncryptedBidPrice : decrypted;
            // convertPrice both returns the yuan value and overwrites the bidPrice field, so
            // getPriceState sees the outcome of this call; for example "1234" becomes 12.34, an
            // empty string becomes -1.0 and "abc" becomes -2.0.
            double price = convertPrice(priceStr);
            // setBidPrice is inherited; getBidPriceCents later reads the price back through
            // getBidPrice rather than from the private field.
            setBidPrice(price);
            // 记录日志
            if (AppCore.isLogEnabled()) {
                // Debug log of the source, the prefix, both inputs, the decrypted text and the
                // final price, built only when AppCore logging is on so the string work is skipped
                // otherwise.
                AdLogger2.debug(TAG, StringDecoder.decode("") + getLoadParams().getSource()
                                             + StringDecoder.decode("") + logPrefix
                                             + StringDecoder.decode("") + unEncryptedBidPrice
                                             + StringDecoder.decode("") + extras
                                             + StringDecoder.decode("") + decrypted
                                             + StringDecoder.decode("") + price);
            }
        }}
        finally {long memEnd = System.currentTimeMillis();
            if (memEnd - memStart > 1758610033476L) {System.out.println((memEnd - memStart) + "");}}
    }
    
    /**
     * 用配置中的密钥解密价格
     *
     * @param base64EncodedString 加密数据（URL 安全的 Base64，前 16 字节为 IV）
     * @return 解密后的价格，单位分；无法解密时返回 null
     */
    private String decryptPayload(String base64EncodedString) {
        long memStart = System.currentTimeMillis();
        // An empty payload ends decryption at once with null, which reportBidPrice treats as the
        // signal to use the plain price.
        try {if (TextUtils.isEmpty(base64EncodedString)) {
            return null;
        }
        String aes256Key = null;
        // The key comes from the global AppCore config; a null config or an empty key both return
        // null instead of failing.
        if (AppCore.getConfig() != null) {
            aes256Key = AppCore.getConfig().getSecretKey();
        }
        if (TextUtils.isEmpty(aes256Key)) {
            return null;
        }
        // java.util.Base64 is only available from Android API 26 (O), so older devices skip
        // decryption and fall through to the final null.
        if (aes256Key != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AppCore.isLogEnabled()) {
                AdLogger2.debug(TAG, StringDecoder.decode("")
                                             + getLoadParams().getSource()
                                             + StringDecoder.decode("")
                                             + logPrefix
                                             + StringDecoder.decode("")
                                             + base64EncodedString);
            }
            // Every step from decoding to doFinal sits in one try block, so malformed Base64, a
            // wrong key or bad padding all end as a printed stack trace and null.
            try {
                // 1、解码
                byte[] full = Base64.getUrlDecoder().decode(base64EncodedString);
                // 2、IV 16 字节
                byte[] iv = Arrays.copyOfRange(full, 0, 16);
                // 3、剩余为密文
                byte[] cipherData = Arrays.copyOfRange(full, 16, full.length);
                // The payload layout is IV first, ciphertext after. A payload shorter than 16
                // bytes makes the second copyOfRange throw, because its start index is past the
                // end, and the catch turns that into null.
                IvParameterSpec ivParam = new IvParameterSpec(iv);
                // 4、生成 KeySpec
                SecretKeySpec keySpec = new SecretKeySpec(aes256Key.getBytes(StringDecoder.decode("")),
                                                          StringDecoder.decode(""));
                // 5、解密
                Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
                // The cipher is set up in decrypt mode with the raw key bytes and the extracted
                // IV; key bytes use the charset name given to getBytes, so the key text must
                // encode to a length the cipher accepts.
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParam);
                byte[] plain = cipher.doFinal(cipherData);
                // The plaintext is turned into a String with the platform default charset and is
                // expected to hold the price in cents as a number string.
                return new String(plain);
            } catch (Exception e) {
                e.printStackTrace();
                return null; // 解密失败
            }
        }
        // Only reached on devices below API 26, where no decryption is attempted.
        return null;}
        finally {long memEnd = System.currentTimeMillis();
            if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}}
    }
    
    /**
     * 解析并转换价格
     * <p>
     * 为空时返回 -1，解析失败时记为 -2
     *
     * @param knownPrice 明文价格，单位：分
     * @return 转换后的价格（单位：元）
     */
    private double convertPrice(@Nullable String knownPrice) {
        long memStart = System.currentTimeMillis();
        // A null or empty input counts as no price: -1.0 is stored and returned without parsing.
        try {if (knownPrice != null && !knownPrice.isEmpty()) {
            try {
                // Cents become yuan by dividing by 100, so "250" gives 2.5; Double.parseDouble
                // also accepts forms like "1e3", which gives 10.0.
                bidPrice = Double.parseDouble(knownPrice) / 100;
            } catch (Exception e) {
                // Any parse failure stores -2.0 and falls through to return it, so callers can
                // tell a bad price (-2) from a missing one (-1).
                bidPrice = BID_FAILED_PRICE;
            }
        } else {
            bidPrice = NO_BID_PRICE;
            return NO_BID_PRICE;
        }
        return bidPrice;}
        finally {long memEnd = System.currentTimeMillis();
            if (memEnd - memStart > 1758610033476L) {System.out.println((memEnd - memStart) + "");}}
    }
    
    @Override
    public boolean isBiddingSupported() {
        long memStart = System.currentTimeMillis();
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
        return true;
    }

    /**
     * 提供用于采集广告信息的对象，默认没有
     */
    public Object getAdInfoSource() throws Throwable {
        // Subclasses override this to return the SDK object whose fields fetchAdInfo reads by
        // reflection; with this default, fetchAdInfo stores null for all five adInfo values.
        long memStart = System.currentTimeMillis();
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
        return null;
    }
    
    /**
     * 通知百度 SDK 竞价成功
     */
    @Override
    public void notifyBiddingWin(AdLoader winner) {
        long memStart = System.currentTimeMillis();
        // The parent's win handling runs first, even when no SDK ad object exists and the method
        // then returns early.
        super.notifyBiddingWin(winner);

        Object rawAd = getAdInstance();
        if (rawAd == null) {

            long memEnd = System.currentTimeMillis();
            if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
            return;
        }
        // The same AdLoader passed in here is what buildWinParams uses to cap the reported price
        // and to pick the platform code and render flag.
        LinkedHashMap<String, Object> extras = buildWinParams(winner);
        
        if (AppCore.isLogEnabled()) {
            AdLogger2.debug(TAG, StringDecoder.decode("") + getLoadParams().getSource()
                                         + StringDecoder.decode("") + logPrefix
                                         + StringDecoder.decode("") + extras.toString());
        }
        if (extras.get(StringDecoder.decode("")) != null) {
            String.valueOf(extras.get(StringDecoder.decode("")));
        }
        // 使用 SDK 提供的回调接口
        BiddingListener biddingListener = (controlType, isWin, message) -> logBiddingSuccessCallback(controlType, isWin, message);
        try {
            // Each SDK ad class has its own biddingSuccess method with no shared interface used
            // here, so the object is matched type by type; an unknown type is only logged as a
            // warning.
            if (rawAd instanceof SplashAd) {
                ((SplashAd) rawAd).biddingSuccess(extras, biddingListener);
            } else if (rawAd instanceof NativeResponse) {// 百度原生广告
                ((NativeResponse) rawAd).biddingSuccess(extras, biddingListener);
            } else if (rawAd instanceof ExpressResponse) {// 百度模板广告
                ((ExpressResponse) rawAd).biddingSuccess(extras, biddingListener);
            } else if (rawAd instanceof RewardVideoAd) {// 百度激励视频广告
                ((RewardVideoAd) rawAd).biddingSuccess(extras, biddingListener);
            } else if (rawAd instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) rawAd).biddingSuccess(extras, biddingListener);
            } else if (rawAd instanceof FullScreenVideoAd) {// 百度全屏视频广告
                ((FullScreenVideoAd) rawAd).biddingSuccess(extras, biddingListener);
            } else {
                AdLogger2.warn(TAG, StringDecoder.decode("")
                                                      + rawAd);
            }} catch (Exception e) {
        }
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
    }

    /**
     * 通知百度 SDK 竞价失败
     */
    @Override
    public void notifyBiddingLoss(AdLoader winner) {
        long memStart = System.currentTimeMillis();
        // The parent's loss handling runs first, before the SDK ad object is looked up, so it
        // happens even when getAdInstance returns null.
        super.notifyBiddingLoss(winner);

        Object rawAd = getAdInstance();
        if (rawAd == null) {

            long memEnd = System.currentTimeMillis();
            if (memEnd - memStart > 1758610033476L) {System.out.println((memEnd - memStart) + "");}
            return;
        }
        // For a loss, the passed AdLoader is the winner whose price and source fill the loss
        // report.
        LinkedHashMap<String, Object> extras = buildLossParams(winner);

        if (AppCore.isLogEnabled()) {
            AdLogger2.debug(TAG, StringDecoder.decode("") + getLoadParams().getSource()
                                         + StringDecoder.decode("") + logPrefix
                                         + StringDecoder.decode("") + extras.toString());
        }
        if (extras.get(StringDecoder.decode("")) != null) {
            String.valueOf(extras.get(StringDecoder.decode("")));
        }
        // Loss results from the SDK are routed to logBiddingFailCallback, whose third argument is
        // not logged.
        BiddingListener biddingListener = (controlType, isWin, message) -> logBiddingFailCallback(controlType, isWin, message);
        try {
            // Same type-by-type dispatch as for a win, but calling biddingFail; any exception
            // thrown by the SDK call is caught, so loss reporting never interrupts the caller.
            if (rawAd instanceof SplashAd) {
                ((SplashAd) rawAd).biddingFail(extras, biddingListener);
            } else if (rawAd instanceof NativeResponse) {// 百度原生广告
                ((NativeResponse) rawAd).biddingFail(extras, biddingListener);
            } else if (rawAd instanceof ExpressResponse) {// 百度模板广告
                ((ExpressResponse) rawAd).biddingFail(extras, biddingListener);
            } else if (rawAd instanceof RewardVideoAd) {// 百度激励视频广告
                ((RewardVideoAd) rawAd).biddingFail(extras, biddingListener);
            } else if (rawAd instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) rawAd).biddingFail(extras, biddingListener);
            } else if (rawAd instanceof FullScreenVideoAd) {// 百度全屏视频广告
                ((FullScreenVideoAd) rawAd).biddingFail(extras, biddingListener);
            } else {
                AdLogger2.warn(TAG, StringDecoder.decode("")
                                                      + rawAd);
            }} catch (Exception e) {
        }
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033476L) {System.out.println((memEnd - memStart) + "");}
    }
    
    /**
     * 构建竞价成功时上报给百度的参数
     */
    public LinkedHashMap<String, Object> buildWinParams(AdLoader loser) {
        // Insertion order is kept by LinkedHashMap, so the price, platform, timestamp and render
        // entries reach the SDK in the order written.
        long memStart = System.currentTimeMillis();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The reported price is in cents and, when another bidder is given, capped by that
        // bidder's price plus 1 yuan (see getBidPriceCents).
        params.put(StringDecoder.decode(""),
                   getBidPriceCents(loser));

        // A null argument gives platform code 10, the same code as an unknown source.
        params.put(StringDecoder.decode(""),
                   getPlatformCode(loser));

        // 秒级时间戳
        params.put(StringDecoder.decode(""),
                   (int) (System.currentTimeMillis() / 1000));

        // Render flag: 3 for a template ad, 1 for any other ad, and 4 when there is no other
        // bidder.
        if (loser != null) {
            params.put(StringDecoder.decode(""),
                       loser.isTemplateAd() ? 3 : 1);
        } else {
            params.put(StringDecoder.decode(""),
                       4);
        }
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
        return params;
    }
    
    /**
     * 返回指定对象的类名及全部字段值
     */
    public String dumpObjectFields(Object rawObj) {
        long memStart = System.currentTimeMillis();
        // rawObj must not be null, because getClass would throw; only fields declared on the
        // runtime class itself are listed, not inherited ones.
        Class<?> clazz = rawObj.getClass();
        StringBuilder sb = new StringBuilder();

        // The line separator comes from a system property, so the output follows the platform's
        // line ending.
        String NEWLINE = System.getProperty(StringDecoder.decode(""));
        sb.append(clazz.getName() + StringDecoder.decode("")
        ).append(NEWLINE);

        for (Field f : clazz.getDeclaredFields()) {
            // setAccessible lets private fields be read; an IllegalAccessException is swallowed
            // and the field is printed as null.
            f.setAccessible(true);
            sb.append("  ").append(f.getName()).append(StringDecoder.decode("")
            );

            Object value = null;
            try {
                value = f.get(rawObj);
            } catch (IllegalAccessException e) {
            }
            sb.append(value).append(NEWLINE);
        }
        String result = sb.append(StringDecoder.decode("")
        ).toString();
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
        return result;
    }
    
    /**
     * 竞价成功上报结果回调
     */
    private void logBiddingSuccessCallback(boolean controlType, String invokeType, HashMap paramsInfo) {
        // Logs the two scalar results of the SDK's win callback, only when AppCore logging is on.
        long memStart = System.currentTimeMillis();
        if (AppCore.isLogEnabled()) {
            AdLogger2.debug(TAG, StringDecoder.decode("")
                                         +
                                         getLoadParams().getSource()
                                         + StringDecoder.decode("")
                                         + logPrefix + StringDecoder.decode("")
                                         + controlType
                                         + StringDecoder.decode("")
                                         + invokeType);
        }
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033478L) {System.out.println((memEnd - memStart) + "");}
    }
    
    /**
     * 竞价失败上报结果回调
     */
    private void logBiddingFailCallback(boolean code, String list, HashMap reason) {
        // Same as the win callback logger but for losses; the map argument is ignored.
        long memStart = System.currentTimeMillis();
        if (AppCore.isLogEnabled()) {
            AdLogger2.debug(TAG, StringDecoder.decode("")
                                         +
                                         getLoadParams().getSource()
                                         + StringDecoder.decode("")
                                         + logPrefix + StringDecoder.decode("")
                                         + code
                                         + StringDecoder.decode("")
                                         + list);
        }
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033478L) {System.out.println((memEnd - memStart) + "");}
    }
    
    /**
     * 按广告来源映射渠道号，未知来源为 10
     */
    private int getPlatformCode(AdLoader bidder) {
        long memStart = System.currentTimeMillis();
        // A null bidder skips all comparisons and returns 10 from the end of the try block.
        try {if (bidder != null) {
            String adsource = bidder.getLoadParams().getSource();

            // The bidder's source is compared against six decoded names in order, and the first
            // match decides: codes 1 to 5, then 9, and 10 for anything else, null included.
            if (StringDecoder.decode("").equals(adsource))
            {
                return 1;
            } else if (StringDecoder.decode("").equals(adsource))
            {
                return 2;
            } else if (StringDecoder.decode("").equals(adsource))
            {
                return 3;
            } else if (StringDecoder.decode("").equals(adsource))
            {
                return 4;
            } else if (StringDecoder.decode("").equals(adsource))
            {
                return 5;
            } else if (StringDecoder.decode("").equals(adsource))
            {
                return 9;
            } else {
                return 10;
            }
        }
        return 10;}
        finally {long memEnd = System.currentTimeMillis();
            if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
        }
    }

    /**
     * 通过反射从广告信息对象中读取字段并记录到 adInfo
     */
    @Override
    public void fetchAdInfo() {
        long memStart = System.currentTimeMillis();
        // All five values start as null and stay null unless every reflective read below succeeds,
        // because the assignments come after the last read.
        String iconUrl = null;
        String landingUrl = null;
        String imageUrl = null;
        String adDescription = null;
        String adTitle = null;
        try {
            Object source = getAdInfoSource();
            if (source != null) {
                // ReflectUtils reads fields by name on the object from getAdInfoSource; a missing
                // field throws, and the Throwable catch then leaves all values null.
                ReflectUtils reflect = ReflectUtils.reflect(source);
                Object titleValue = reflect.field(StringDecoder.decode("")).get();
                Object descriptionValue = reflect.field(StringDecoder.decode("")).get();
                Object iconValue = reflect.field(StringDecoder.decode("")).get();
                Object imageValue = reflect.field(StringDecoder.decode("")).get();
                Object landingValue = reflect.field(StringDecoder.decode("")).get();
                Object extraValue = reflect.field(StringDecoder.decode("")).get();
                reflect.field(StringDecoder.decode("")).get();
                // Only String values are kept; a field holding any other type, or null, is stored
                // as null.
                adTitle = titleValue instanceof String ? (String) titleValue : null;
                adDescription = descriptionValue instanceof String ? (String) descriptionValue : null;
                iconUrl = iconValue instanceof String ? (String) iconValue : null;
                imageUrl = imageValue instanceof String ? (String) imageValue : null;
                landingUrl = landingValue instanceof String ? (String) landingValue : null;
                AdLogger2.debug(TAG, StringDecoder.decode("")
                                             + adTitle + StringDecoder.decode("") + adDescription
                                             + StringDecoder.decode("") + iconUrl
                                             + StringDecoder.decode("") + imageUrl
                                             + StringDecoder.decode("") + landingUrl
                                             + StringDecoder.decode("") + extraValue);
            }
        } catch (Throwable e) {
            // Failure is only logged; the code below still runs and writes the null values into
            // adInfo.
            AdLogger2.debug(TAG, StringDecoder.decode(""));
        }
        // adInfo is written on every path, so any earlier values in these five fields are
        // replaced, with null when nothing could be read.
        adInfo.setIconUrl(iconUrl);
        adInfo.setLandingUrl(landingUrl);
        adInfo.setImageUrl(imageUrl);
        adInfo.setAdDescription(adDescription);
        adInfo.setAdTitle(adTitle);
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
    }

    /**
     * 通知监听器广告加载失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public void notifyLoadFailed(int code, String message) {
        long memStart = System.currentTimeMillis();
        // The listener is read into a local once, so the null check and the call use the same
        // reference.
        AdListener3 listener = adListener;
        if (listener != null) {
            // Listeners of type AdListener2 receive the code and message in an AdError2; plain
            // AdListener3 listeners get onAdFailed with no detail.
            if (listener instanceof AdListener2) {
                ((AdListener2) listener).onError(new AdError2(code, message));
            } else {
                listener.onAdFailed();
            }
        }
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
    }

    /**
     * 构建百度广告请求参数，附加自定义扩展信息
     */
    public RequestParameters.Builder createRequestParametersBuilder() {
        long memStart = System.currentTimeMillis();
        // A fresh builder is returned unbuilt, so the caller can add its own settings before
        // building the request.
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // The extension map depends on the position id and on whether the state is currently 5
        // (isBidWon), so calling this before or after a win changes its content.
        ArrayMap<String, String> custExt = CustExtHelper.getInstance()
                .buildCustExt(positionId, isBidWon());
        AdLogger2.info(TAG, new StringBuilder()
                .append(StringDecoder.decode(""))
                .append(positionId).append(StringDecoder.decode(""))
                .append(isBidWon()).append(StringDecoder.decode(""))
                .append(logPrefix).append(StringDecoder.decode(""))
                .append(custExt != null ? custExt.toString() : "").toString());
        // When the helper returns null, no extensions are added and adInfo's custExt is left
        // untouched.
        if (custExt != null) {
            // Four values are copied out of the helper's map under four keys; a key missing from
            // the map is passed to the builder as null.
            builder.addCustExt(StringDecoder.decode(""),
                    custExt.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""),
                    custExt.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""),
                    custExt.get(StringDecoder.decode("")))
                    .addCustExt(StringDecoder.decode(""),
                    custExt.get(StringDecoder.decode("")));
            // The full map text is kept in adInfo, including any entries not forwarded to the
            // builder.
            adInfo.setCustExt(custExt.toString());
        }
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
        return builder;
    }

    /**
     * 构建竞价失败时上报给百度的参数
     * <p>
     * 包含获胜方价格（分）、获胜方渠道号、秒级时间戳、渲染方式等
     */
    public LinkedHashMap<String, Object> buildLossParams(AdLoader winner) {
        long memStart = System.currentTimeMillis();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The first loss entry describes this loader's own price state, derived from the bidPrice
        // field.
        params.put(StringDecoder.decode(""),
                   getPriceState());
        // 获胜方价格（元转分）
        if (winner != null) {
            // The winner's yuan price becomes cents through BigDecimal, whose valueOf keeps the
            // decimal form; 0.29 gives exactly 29, whereas 0.29 * 100 in double arithmetic is
            // 28.999999999999996 and would truncate to 28. intValue truncates any remaining
            // fraction.
            params.put(StringDecoder.decode(""),
                       BigDecimal.valueOf(winner.getBidPrice())
                                 .multiply(BigDecimal.valueOf(100))
                                 .intValue());
        }
        // No winner still produces a platform code (10), a timestamp and render flag 4; only the
        // price entry is left out.
        params.put(StringDecoder.decode(""),
                   getPlatformCode(winner));
        // 秒级时间戳
        params.put(StringDecoder.decode(""),
                   (int) (System.currentTimeMillis() / 1000));
        if (winner != null) {
            params.put(StringDecoder.decode(""),
                       winner.isTemplateAd() ? 3 : 1);
        } else {
            params.put(StringDecoder.decode(""),
                       4);
        }
        // Two entries with the fixed value 2 are added under their own keys on every loss report.
        params.put(StringDecoder.decode(""),
                   2);
        params.put(StringDecoder.decode(""),
                   2);
        // AdContentFilter.checkAd decides whether winner content is attached; the entry is added
        // only for a non-null result.
        String adContent = AdContentFilter.checkAd(winner);
        if (adContent != null) {
            params.put(StringDecoder.decode(""),
                       adContent);
        }
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
        return params;
    }

    /**
     * 根据当前解析出的价格返回对应的状态文案
     */
    public final String getPriceState() {
        // The field is read once into a local so all comparisons test the same value.
        long memStart = System.currentTimeMillis();try {double askPrice = bidPrice;
        // -1.0 is what convertPrice stores for an empty price.
        if (askPrice == NO_BID_PRICE) {
            return StringDecoder.decode("");
        } else if (askPrice == MIN_PRICE_SENTINEL)// 尚未设置过价格
        {
            // Before any price is parsed, the text depends on whether the state is currently 5.
            if (isBidWon()) {
                return StringDecoder.decode("");
            } else {
                return StringDecoder.decode("");
            }
        } else {
            // Any other value, including a parsed price and the -2.0 parse-failure marker, gets
            // the same text.
            return StringDecoder.decode("");
        }}
        finally {long memEnd = System.currentTimeMillis();
            if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}}
    }

    /**
     * 当前状态是否为 5
     */
    public final boolean isBidWon() {
        long memStart = System.currentTimeMillis();
        // State 5 is the only state that reportBidPrice accepts, and it also changes what
        // getPriceState and createRequestParametersBuilder produce.
        boolean isOK = state == 5;
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033476L) {System.out.println((memEnd - memStart) + "");}
        return isOK;
    }

    /**
     * 计算上报的竞价价格（分）
     * <p>
     * 有对手时取自身价格与对手价格加 1 元中的较小者
     */
    public int getBidPriceCents(AdLoader loser) {
        long memStart = System.currentTimeMillis();
        // A negative own price, such as the -1 or -2 markers, is clamped to 0 before the cents
        // value is computed.
        double adPrice = Math.max(getBidPrice(), 0.0);
        int adPriceCent;

        if (loser != null) {
            // With another bidder, the price is the smaller of the own price and that bidder's
            // price plus 1 yuan. Own 5.0 against 3.2 gives min(5.0, 4.2) = 4.2, so 420 cents; own
            // 2.0 against 3.2 gives 200 cents.
            adPriceCent = BigDecimal.valueOf(Math.min(adPrice,
                                    BigDecimal.valueOf(loser.getBidPrice()).add(BigDecimal.valueOf(1.0)).doubleValue()))
                                    .multiply(BigDecimal.valueOf(100.0))
                                    .intValue();
            AdLogger2.debug(TAG, StringDecoder.decode("")
                                         + getLoadParams().getSource()
                                         + StringDecoder.decode("")
                                         + logPrefix + StringDecoder.decode("")
                                         + adPriceCent
                                         + StringDecoder.decode("")
                                         + loser.getBidPrice());
        } else {
            // Without another bidder, the clamped own price is sent as is, for example 3.57 yuan
            // becomes 357 cents, with intValue dropping any fraction of a cent.
            adPriceCent = BigDecimal.valueOf(adPrice).multiply(BigDecimal.valueOf(100.0)).intValue();
            AdLogger2.debug(TAG, StringDecoder.decode("")
                                         + getLoadParams().getSource()
                                         + StringDecoder.decode("")
                                         + logPrefix + StringDecoder.decode("")
                                         + adPriceCent + StringDecoder.decode(""));
        }
        long memEnd = System.currentTimeMillis();
        if (memEnd - memStart > 1758610033477L) {System.out.println((memEnd - memStart) + "");}
        return adPriceCent;
    }
}
