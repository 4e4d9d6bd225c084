/*
 * Turns ad-position, loader, config, error-code and device-state events into log lines through
 * AdLogger2, choosing info or warn level case by case. Every public method first returns without
 * logging when AppCore.isEnabled() is false, then builds its text from StringDecoder.decode labels
 * joined with the caller's values. The only shared state is the static reportedIds set, which
 * makes reportUniqueAd log each config name at most once per process. reportDeviceInfo also
 * schedules two delayed checks on AsyncExecutor2, so it may log again 5 and 60 seconds after it
 * returns.
 */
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
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }
        // Builds one line from a label, the source id, the strategy id when a position config is
        // found, and then errorMsg. errorMsg must be non-null, because contains is called on it
        // below.
        StringBuilder log = new StringBuilder(StringDecoder.decode(""));
        log.append(adSourceId).append(StringDecoder.decode(""));

        // When no config comes back, the strategy-id segment is left out and the rest of the line
        // is unchanged.
        PositionConfigBean config = PositionCacheManager.getPositionConfigWithFallback(adSourceId);
        if (config != null) {
            log.append(StringDecoder.decode("")).append(config.getStgId());
        }
        log.append(StringDecoder.decode("")).append(errorMsg);
        // The else-if chain appends at most one hint. Groups are tested in order and the first
        // match wins, so an errorMsg matching several groups gets only the earliest group's hint.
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
    }

    /**
     * 每个广告位只上报一次
     */
    public static void reportUniqueAd(AdConfig config) {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }
        // The set is created on first use and then kept for the life of the process, so duplicates
        // are remembered across calls.
        if (reportedIds == null) {
            reportedIds = new HashSet<>();
        }
        // A null config logs nothing and records nothing.
        if (config != null) {
            // A name already recorded returns before logging, so a repeated call with the same
            // name is silent. A null name is recorded once like any other value.
            if (reportedIds.contains(config.getName())) {
                return;
            }
            reportedIds.add(config.getName());
            // The trailing value prefers the SdkVersions code. For example, a Version with code 5
            // ends the line with "5"; with no Version the config's source name is used instead.
            SdkVersions.Version cache = SdkVersions.getCurrent(config.getName());
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + config.getName()
                    + StringDecoder.decode("") +
                            (cache != null ? String.valueOf(cache.getCode()) : config.getSourceName()));
        }
    }

    public static void reportWithSource(String adResp, AdError2 error) {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }

        // adResp is appended as given, and StringBuilder writes a null as "null". The error
        // message and detail are added only when error is non-null.
        StringBuilder errorMsg = new StringBuilder(StringDecoder.decode(""));
        errorMsg.append(adResp)
                .append(StringDecoder.decode(""));
        if (error != null) {
            errorMsg.append(StringDecoder.decode("")).append(error.getMessage())
                    .append(StringDecoder.decode(""))
                    .append(error.getDetail());
        }

        AdLogger2.info(StringDecoder.decode(""), errorMsg.toString());
    }

    /**
     * 上报错误码
     */
    public static void reportErrorCode(int code, String error, boolean isWarn, boolean isThird) {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }

        // 获取错误码对应的说明
        String errorMsg = "";
        // Only codes 5, 6, 7, 10, 10029 and 10030 get a description. Any other code leaves
        // errorMsg as the empty literal, so the line shows just the number and the error text.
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

        // isWarn takes precedence over isThird, and both false also logs at warn. Only
        // isWarn=false with isThird=true logs at info, e.g. (10, "x", false, true) goes to info.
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
    }

    public static void reportSwitch(boolean refresh) {
        if (!AppCore.isEnabled()) {
            return;
        }

        // With refresh true, the switch state read at this moment is logged at info. Otherwise a
        // fixed warning is logged.
        if (refresh) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + SwitchChecker.isEnabled(0));
        } else {
            AdLogger2.warn(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * 上报配置与设备信息
     */
    public static void reportDeviceInfo(AdConfig3 adConfig) {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }
        // A null config stops here, after the enabled check, so no device line is written.
        if (adConfig == null) {
            return;
        }

        AdLogger2.info(StringDecoder.decode(""),
                StringDecoder.decode(""));

        StringBuilder response = new StringBuilder();
        response.append(StringDecoder.decode(""));
        // The status label depends on priority == 1 and the fallback label on isFallback. Success
        // needs both conditions, so priority 1 with fallback true is logged at warn with an extra
        // suffix.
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
        // The comparison is called on the decoded label, so a null channel name simply takes the
        // suffix branch. A matching name adds nothing after the mode.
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
        // encryptId must be non-null for this comparison. A mismatch warns with both ids, and a
        // match logs the single id at info.
        if (!encryptId.equals(androidId)) {
            AdLogger2.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + encryptId + StringDecoder.decode("") + androidId + StringDecoder.decode(""));
        } else {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + encryptId);
        }
        // The loader config is read twice and logged only when present.
        if (AppCore.getConfig().getLoaderConfig() != null) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + AppCore.getConfig().getLoaderConfig());
        }

        // 5 秒后检查开关状态
        AsyncExecutor2.schedule(() -> {
            // This runs on AsyncExecutor2 after 5000 ms and reads the switch at that time, not at
            // the call. It warns only if the switch is still off.
            if (!SwitchChecker.isEnabled(0)) {
                AdLogger2.warn(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        }, 5000L);

        // 60 秒后检查预加载是否已开始
        AsyncExecutor2.schedule(() -> {
            // Checked after 60000 ms; it warns only if preloading has not started by then.
            if (!ConfigAdPreloader.getInstance().isPreloadStarted()) {
                AdLogger2.warn(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        }, 60000L);
    }

    /**
     * 上报日志消息
     */
    public static void logMessage(String content) {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }

        // Wraps content between two labels at info level.
        AdLogger2.info(StringDecoder.decode(""),
                StringDecoder.decode("") + content + StringDecoder.decode(""));
    }

    public static void logStart() {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }
        // Logs a fixed start line with no caller data.
        AdLogger2.info(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    /**
     * 条件日志
     */
    public static void logConditional(String content, boolean isTrue) {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }
        // isTrue picks info or warn; the line has the same shape either way.
        if (isTrue) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + content + StringDecoder.decode(""));
        } else {
            AdLogger2.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + content + StringDecoder.decode(""));
        }
    }

    /**
     * 加载结果
     */
    public static void reportLoadResult(WebAdInfo adInfo, String loader) {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so no loader line is written for either. The
        // adInfo line is checked separately, so a call can log both lines, one, or none.
        if (!TextUtils.isEmpty(loader)) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader);
        }
        if (adInfo != null) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + adInfo.adSource + StringDecoder.decode("") + adInfo.adPositionId
                            + StringDecoder.decode("") + adInfo.adType + StringDecoder.decode("") + adInfo.adStyle);
        }
    }

    /**
     * 广告加载者上报信息
     */
    public static void reportLoaderInfo(String adInfo, AdLoader adLoader) {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }
        StringBuilder msg = new StringBuilder(StringDecoder.decode(""))
                .append(adInfo).append(StringDecoder.decode(""));
        // The source name is added only when the loader and its load params are both non-null.
        // getLoadParams is called twice.
        if (adLoader != null && adLoader.getLoadParams() != null) {
            msg.append(StringDecoder.decode("")).append(adLoader.getLoadParams().getSourceName());
        }
        AdLogger2.info(StringDecoder.decode(""), msg.toString());
    }

    public static void reportConfig(boolean succeeded) {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }
        // Only a failed load in offline mode warns. A success, or a failure outside offline mode,
        // logs at info. Because of the short-circuit, isOfflineMode is queried only on failure.
        if (!succeeded && ConfigManager.getInstance().isOfflineMode()) {
            AdLogger2.warn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
    }

    /**
     * 记录广告操作日志
     */
    public static void logAction(String msg) {
        if (!AppCore.isEnabled()) {
            return;
        }
        // Wraps msg between labels at info level; apart from the enabled check, there is no
        // filtering.
        AdLogger2.info(StringDecoder.decode(""),
                StringDecoder.decode("") + msg + StringDecoder.decode(""));
    }

    public static void reportStatus(int status, String an) {
        // 检查是否启用
        if (!AppCore.isEnabled()) {
            return;
        }
        String message = "";
        // Only 183002 and 183004 add text. Any other status leaves message empty, so the line is
        // the status followed by an. For 183002, priority is read from AppCore.getConfig() at call
        // time.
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
    }
}
