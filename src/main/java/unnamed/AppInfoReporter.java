package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

public class AppInfoReporter {
    public static void reportAppInfo(Context context) {
        AppConfig config = ServiceLocator.get(AppConfig.class);
        String appTag = config.getAppTag();
        String userInfo = config.getUserId();

        StringBuilder sb = new StringBuilder();
        sb.append(DeviceParams.getUserAgent());
        sb.append(StringDecoder.decode(""));
        sb.append(appTag);
        sb.append(StringDecoder.decode(""));
        sb.append(userInfo);
        String data = sb.toString();

        sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(data);
        sb.append(StringDecoder.decode(""));

        LaunchHelper.handleLaunch(context, sb.toString());
    }

    public static void reportBasicInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceParams.getUserAgent());
        sb.append(StringDecoder.decode(""));
        String data = sb.toString();

        sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(data);
        sb.append(StringDecoder.decode(""));

        LaunchHelper.handleLaunch(context, sb.toString());
    }

    public static void reportWithDeviceId(Context context) {
        AppConfig config = ServiceLocator.get(AppConfig.class);
        String appTag = config.getAppTag();
        String userInfo = "";
        if (!TextUtils.isEmpty(config.getDeviceId())) {
            try {
                userInfo = Encryptor.encrypt(config.getDeviceId());
            } catch (Exception e) {
                RuntimeException wrapped = new RuntimeException(e);
                throw wrapped;
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(DeviceParams.getUserAgent());
        sb.append(StringDecoder.decode(""));
        sb.append(appTag);
        sb.append(StringDecoder.decode(""));
        sb.append(userInfo);
        String data = sb.toString();

        sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(data);
        sb.append(StringDecoder.decode(""));

        LaunchHelper.handleLaunch(context, sb.toString());
    }

    public static void reportWithAppTag(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(DeviceParams.getUserAgent());
        sb.append(StringDecoder.decode(""));

        LaunchHelper.handleLaunch(context, sb.toString());
    }

    public static void openAppDetailsSettings() {
        AppUtils.launchAppDetailsSettings();
    }

    public static void reportWithSdkInfo(Context context) {
        AppConfig config = ServiceLocator.get(AppConfig.class);
        String appTag = config.getAppTag();
        String userInfo = config.getUserId();

        StringBuilder sb = new StringBuilder();
        sb.append(DeviceParams.getUserAgent());
        sb.append(StringDecoder.decode(""));
        sb.append(appTag);
        sb.append(StringDecoder.decode(""));
        sb.append(userInfo);
        String data = sb.toString();

        sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(data);
        sb.append(StringDecoder.decode(""));

        LaunchHelper.handleLaunch(context, sb.toString());
    }

    public static void reportWithUserInfo(Context context) {
        AppConfig config = ServiceLocator.get(AppConfig.class);
        String appTag = config.getAppTag();
        String userInfo = config.getUserId();

        StringBuilder sb = new StringBuilder();
        sb.append(DeviceParams.getUserAgent());
        sb.append(StringDecoder.decode(""));
        sb.append(appTag);
        sb.append(StringDecoder.decode(""));
        sb.append(userInfo);
        String data = sb.toString();

        sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(data);
        sb.append(StringDecoder.decode(""));

        LaunchHelper.handleLaunch(context, sb.toString());
    }

    public static void reportWithExtraInfo(Context context) {
        AppConfig config = ServiceLocator.get(AppConfig.class);
        String appTag = config.getAppTag();
        String userInfo = config.getUserId();
        String extraInfo = config.getExtraInfo().toString();

        StringBuilder sb = new StringBuilder();
        sb.append(DeviceParams.getUserAgent());
        sb.append(StringDecoder.decode(""));
        sb.append(appTag);
        sb.append(StringDecoder.decode(""));
        sb.append(userInfo);
        String data = sb.toString();

        sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(extraInfo) ? data : extraInfo);
        String data2 = sb.toString();

        sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(data2);
        sb.append(StringDecoder.decode(""));

        LaunchHelper.handleLaunch(context, sb.toString());
    }

    public static void reportWithAlternateExtraInfo(Context context) {
        AppConfig config = ServiceLocator.get(AppConfig.class);
        String appTag = config.getAppTag();
        String userInfo = config.getUserId();
        String extraInfo = config.getAlternateExtraInfo();

        StringBuilder sb = new StringBuilder();
        sb.append(DeviceParams.getUserAgent());
        sb.append(StringDecoder.decode(""));
        sb.append(appTag);
        sb.append(StringDecoder.decode(""));
        sb.append(userInfo);
        String data = sb.toString();

        sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(extraInfo) ? data : extraInfo);
        String data2 = sb.toString();

        sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(data2);
        sb.append(StringDecoder.decode(""));

        LaunchHelper.handleLaunch(context, sb.toString());
    }
}
