package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * 各种事件上报
 */
public class AdEventReporter {

    /**
     * 已上报过流量点的集合
     */
    public static HashSet<String> reportedIds;

    /**
     * 上报广告位事件，并按错误信息追加说明
     */
    public static void reportPositionEvent(String adSourceId, String errorMsg) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        StringBuilder log = new StringBuilder(StringDecoder.decode(""));
        log.append(adSourceId).append(StringDecoder.decode(""));

        PositionConfigBean config = PositionCacheManager.getPositionConfigWithFallback(adSourceId);
        if (config != null) {
            log.append(StringDecoder.decode("")).append(config.getStgId());
        }
        log.append(StringDecoder.decode("")).append(errorMsg);
        if (errorMsg.contains(StringDecoder.decode(""))) {
            log.append(StringDecoder.decode(""));
        } else if (errorMsg.contains(StringDecoder.decode(""))
                || errorMsg.contains(StringDecoder.decode(""))
                || errorMsg.contains(StringDecoder.decode(""))) {
            log.append(StringDecoder.decode(""));
        } else if (errorMsg.contains(StringDecoder.decode("")) ||
                errorMsg.contains(StringDecoder.decode(""))) {
            log.append(StringDecoder.decode(""));
        } else if (errorMsg.contains(StringDecoder.decode(""))) {
            log.append(StringDecoder.decode(""));
        }

        AdLogger2.info(StringDecoder.decode(""), log.toString());
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 每个广告位只上报一次
     */
    public static void reportUniqueAd(AdConfig config) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (reportedIds == null) {
            reportedIds = new HashSet<>();
        }
        if (config != null) {
            if (reportedIds.contains(config.getName())) {
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1758610041675L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            reportedIds.add(config.getName());
            SdkVersions.Version cache = SdkVersions.getCurrent(config.getName());
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + config.getName()
                    + StringDecoder.decode("") +
                            (cache != null ? String.valueOf(cache.getCode()) : config.getSourceName()));
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportWithSource(String adResp, AdError2 error) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        StringBuilder errorMsg = new StringBuilder(StringDecoder.decode(""));
        errorMsg.append(adResp)
                .append(StringDecoder.decode(""));
        if (error != null) {
            errorMsg.append(StringDecoder.decode("")).append(error.getMessage())
                    .append(StringDecoder.decode(""))
                    .append(error.getDetail());
        }

        AdLogger2.info(StringDecoder.decode(""), errorMsg.toString());
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 上报错误码
     */
    public static void reportErrorCode(int code, String error, boolean isWarn, boolean isThird) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // 获取错误码对应的说明
        String errorMsg = "";
        if (5 == code) {
            errorMsg = StringDecoder.decode("");
        } else if (6 == code) {
            errorMsg = StringDecoder.decode("");
        } else if (7 == code) {
            errorMsg = StringDecoder.decode("");
        } else if (10 == code) {
            errorMsg = StringDecoder.decode("");
        } else if (10029 == code) {
            errorMsg = StringDecoder.decode("");
        } else if (10030 == code) {
            errorMsg = StringDecoder.decode("");
        }

        if (isWarn) {
            AdLogger2.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + code + errorMsg
                    + StringDecoder.decode("") + error + StringDecoder.decode(""));
        } else if (isThird) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + code + errorMsg
                    + StringDecoder.decode("") + error + StringDecoder.decode(""));
        } else {
            AdLogger2.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + code + errorMsg
                    + StringDecoder.decode("") + error + StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportSwitch(boolean refresh) {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (refresh) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + SwitchChecker.isEnabled(0));
        } else {
            AdLogger2.warn(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 上报配置与设备信息
     */
    public static void reportDeviceInfo(AdConfig3 adConfig) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (adConfig == null) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AdLogger2.info(StringDecoder.decode(""),
                StringDecoder.decode(""));

        StringBuilder response = new StringBuilder();
        response.append(StringDecoder.decode(""));
        String successStatus = StringDecoder.decode(adConfig.getPriority() == 1 ? "" : "");
        response.append(successStatus).append(StringDecoder.decode(adConfig.isFallback() ? "" : ""));
        boolean isSuccess = adConfig.getPriority() == 1
                && !adConfig.isFallback();
        if (isSuccess) {
            AdLogger2.info(StringDecoder.decode(""), response.toString());
        } else {
            response.append(StringDecoder.decode(""));
            AdLogger2.warn(StringDecoder.decode(""), response.toString());
        }

        String mode = AppCore.getChannelName();
        String channel = StringDecoder.decode("").equals(mode)
                ? ""
                : StringDecoder.decode("");
        AdLogger2.info(StringDecoder.decode(""), StringDecoder.decode("")
                + adConfig.getExtraInfo() + StringDecoder.decode("") + mode + channel);
        AdLogger2.info(StringDecoder.decode(""),
                StringDecoder.decode("") + (AppCore.isConfigReady() ? StringDecoder.decode("")
                        : StringDecoder.decode("")));

        // 比较两种方式取得的设备 ID
        String encryptId = AppCore.getDeviceIdFallback(AppCore.getAppContext());
        String androidId = DeviceUtils2.getAndroidId(AppCore.getAppContext());
        if (!encryptId.equals(androidId)) {
            AdLogger2.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + encryptId + StringDecoder.decode("") + androidId + StringDecoder.decode(""));
        } else {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + encryptId);
        }
        if (AppCore.getConfig().getLoaderConfig() != null) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + AppCore.getConfig().getLoaderConfig());
        }

        // 5 秒后检查开关状态
        AsyncExecutor2.schedule(() -> {
            long taskStart = System.currentTimeMillis();
            if (!SwitchChecker.isEnabled(0)) {
                AdLogger2.warn(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
            long taskEnd = System.currentTimeMillis();
            long taskElapsed = taskEnd - taskStart;
            if (taskElapsed > 1758610041675L) {
                System.out.println(taskElapsed + "");
            }
        }, 5000L);

        // 60 秒后检查预加载是否已开始
        AsyncExecutor2.schedule(() -> {
            long taskStart = System.currentTimeMillis();
            if (!ConfigAdPreloader.getInstance().isPreloadStarted()) {
                AdLogger2.warn(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
            long taskEnd = System.currentTimeMillis();
            long taskElapsed = taskEnd - taskStart;
            if (taskElapsed > 1758610041675L) {
                System.out.println(taskElapsed + "");
            }
        }, 60000L);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 上报日志消息
     */
    public static void logMessage(String content) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AdLogger2.info(StringDecoder.decode(""),
                StringDecoder.decode("") + content + StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    public static void logStart() {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger2.info(StringDecoder.decode(""),
                StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 条件日志
     */
    public static void logConditional(String content, boolean isTrue) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (isTrue) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + content + StringDecoder.decode(""));
        } else {
            AdLogger2.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + content + StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 加载结果
     */
    public static void reportLoadResult(WebAdInfo adInfo, String loader) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (!TextUtils.isEmpty(loader)) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader);
        }
        if (adInfo != null) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + adInfo.adSource + StringDecoder.decode("") + adInfo.adPositionId
                            + StringDecoder.decode("") + adInfo.adType + StringDecoder.decode("") + adInfo.adStyle);
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 广告加载者上报信息
     */
    public static void reportLoaderInfo(String adInfo, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        StringBuilder msg = new StringBuilder(StringDecoder.decode(""))
                .append(adInfo).append(StringDecoder.decode(""));
        if (adLoader != null && adLoader.getLoadParams() != null) {
            msg.append(StringDecoder.decode("")).append(adLoader.getLoadParams().getSourceName());
        }
        AdLogger2.info(StringDecoder.decode(""), msg.toString());
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportConfig(boolean succeeded) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (!succeeded && ConfigManager.getInstance().isOfflineMode()) {
            AdLogger2.warn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 记录广告操作日志
     */
    public static void logAction(String msg) {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger2.info(StringDecoder.decode(""),
                StringDecoder.decode("") + msg + StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportStatus(int status, String an) {
        long startTime = System.currentTimeMillis();
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1758610041675L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        String message = "";
        switch (status) {
            case 183002:
                String successStatus = StringDecoder.decode(AppCore.getConfig().getPriority() == 1 ? "" : "");
                message = new StringBuilder(StringDecoder.decode("")).append(successStatus).append(StringDecoder.decode("")).toString();
                break;
            case 183004:
                message = StringDecoder.decode("");
                break;
        }
        AdLogger2.info(StringDecoder.decode(""),
                StringDecoder.decode("") + status + StringDecoder.decode("") + an + message);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1758610041675L) {
            System.out.println(elapsed + "");
        }
    }
}
