package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * SDK 公共配置接口的默认实现
 * 
 *
 */
public class SdkConfigImpl extends BaseController implements AppConfig {

	/**
	 * 获取设备唯一标识
	 */
	@Override
	public String getDeviceId() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getDeviceIdFallback(AppCore.getAppContext());
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public int getSDKVersionCode() {
		long beginTime = System.currentTimeMillis();
		int info = 31003;
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public boolean isDebug() {
		long beginTime = System.currentTimeMillis();
		boolean info = AppCore.isDebugMode();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public void init(Application application) {
		long beginTime = System.currentTimeMillis();
		super.init(application);
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
	}

	@Override
	public boolean isPrivacyAgreed() {
		long beginTime = System.currentTimeMillis();
		boolean info = !ConfigManager.getInstance().isOfflineMode();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public boolean isEnabled() {
		long beginTime = System.currentTimeMillis();
		boolean info = AppCore.isDebugEnabled();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getChannel() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getParams() != null ? AppCore.getParams().getChannel() : null;
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveUserInfo(JSONObject data) {
		long beginTime = System.currentTimeMillis();
		EventData eventData = new EventData();
		eventData.name = StringDecoder.decode("");
		String uid = data.optString(StringDecoder.decode(""));
		String uname = data.optString(StringDecoder.decode(""));
		eventData.userId = uid;
		eventData.userName = uname;
		AdReporter.sendPairEvent(eventData.userId, eventData.userName);
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reportEvent(String name, JSONObject param) {
		long beginTime = System.currentTimeMillis();
		AdReporter.sendStatEvent(name, param);
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
	}

	@Override
	public boolean isLoggedIn() {
		long beginTime = System.currentTimeMillis();
		boolean info = AppCore.getParams().isLoggedIn();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public String getUserId() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getParams().getResolvedUserId();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public String getToken() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getParams().getUserToken();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public boolean isNotInitialized() {
		long beginTime = System.currentTimeMillis();
		boolean info = AppCore.getParams()  == null;
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public boolean isTestMode() {
		long beginTime = System.currentTimeMillis();
		boolean info = AppCore.isConfigReady();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public String getAppVersion() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getParams().getVersionCode();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public boolean isPrivacyAccepted() {
		long beginTime = System.currentTimeMillis();
		boolean info = AppCore.isPrivacyAccepted();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;		
	}

	@Override
	public int getSdkType() {
		long beginTime = System.currentTimeMillis();
		int info = AppCore.getConfigState();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public String getDeviceBrand() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getParams() != null ? AppCore.getParams().getResolvedBrand() : null;
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;		
	}

	@Override
	public String getSdkName() {
		long beginTime = System.currentTimeMillis();
		String info = StringDecoder.decode("");
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public String getRegion() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getAppKey();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public boolean isSupported() {
		long beginTime = System.currentTimeMillis();
		AdConfig2 cfg = PositionCacheManager.loadShowConfig();
		if (cfg == null) {
			AdLogger2.log(null, StringDecoder.decode(""));
		} else {
			String showWords = StringDecoder.decode(cfg.state == 1 ? "" : "");
			AdLogger2.log(null, StringDecoder.decode("") + showWords);
		}

		boolean info =  cfg != null && cfg.state == 1;
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public String getOaid() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getChannelName();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public String getPackageKey() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getChannelId();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public int getStatus() {
		long beginTime = System.currentTimeMillis();
		int info = AppCore.getConfigState();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public JSONObject getExtraInfo() {
		long beginTime = System.currentTimeMillis();
		JSONObject info = AppCore.buildDeviceInfo();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public List<String> getTags() {
		long beginTime = System.currentTimeMillis();
		AdConfig2 cfg = PositionCacheManager.getCachedShowConfig();
		List<String> tags = null;
		if (cfg == null) {
			AdLogger2.log(null, StringDecoder.decode(""));
		} else {
			tags = cfg.tags;
			if (tags != null && tags.size() > 0) {
				AdLogger2.log(null, StringDecoder.decode("") + joinList(tags));
			}
		}

		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return tags;
	}

	@Override
	public String getSessionName() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getParams().getResolvedSessionId();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;		
	}

	@Override
	public String getEmptyValue() {
		long beginTime = System.currentTimeMillis();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return "";
	}

	public Class<? extends ServiceBase> getServiceClass() {
		long beginTime = System.currentTimeMillis();
		Class<? extends ServiceBase> info = AppCore.getParams().getServiceClass();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public String getVersionName() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getParams().getResolvedAppVersion();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;		
	}

	@Override
	public int getVersionCode() {
		long beginTime = System.currentTimeMillis();
		Context ctx = AppCore.getAppContext();
		if (isDebug()) {
			String sVer = PromotionManager.getOverrideVersion();
			if (sVer != null && Integer.parseInt(sVer) > 0) {
				int iVer = Integer.parseInt(sVer);
				
				long time  = System.currentTimeMillis()-beginTime;
				if (time > 1758610041741L + 1) {
					System.out.println(time + "");
				}
				
				return iVer;
			}
		}
		
		int info = AppPackageUtils.getVersionCode(ctx, ctx.getPackageName());
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;
	}

	@Override
	public String getPackageName() {
		long beginTime = System.currentTimeMillis();
		String info = AppCore.getCachedProcessName();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return info;		
	}

	@Override
	public void startService(Context ctx, String id) {
		long beginTime = System.currentTimeMillis();
		LaunchHelper.handleLaunch(ctx, id);
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
	}

	/** The device id the SDK's id service gave this device (null before it answered). */
	@Override
	public String maycallthis() {
		return AppCore.getCache().getDeviceIdHelper();
	}

	/** The server mode: the app's environment setting. */
	@Override
	public int declareCurrentState() {
		return AnalyticsConfig.getEnvironment();
	}

	@Override
	public boolean isUseTestMode() {
		return AnalyticsConfig.isTestEnvironment();
	}

	@Override
	public String changeAppId() {
		return getAppId();
	}

	@Override
	public String retrieveAppKey() {
		return AppCore.getAppKey();
	}

	@Override
	public String maybeEnabled() {
		return getSdkName();
	}

	@Override
	public String getConfigParam() {
		AdConfig3 config = AppCore.getParams();
		return config != null ? config.getCategory() : null;
	}

	@Override
	public String generateSessionId() {
		AdConfig3 config = AppCore.getParams();
		return config != null ? config.getResolvedSessionId() : null;
	}

	@Override
	public String saveApiBaseUrl() {
		AdConfig3 config = AppCore.getParams();
		return config != null ? config.getMediaId() : null;
	}

	@Override
	public String getChannelId() {
		return getChannel();
	}

	@Override
	public String getChannelName() {
		AdConfig3 config = AppCore.getParams();
		return config != null ? config.getChannelName() : null;
	}

	@Override
	public String getAppId() {
		AdConfig3 config = AppCore.getParams();
		return config != null ? config.getAppId() : null;
	}

	/** The app id the app shares under (its WeChat app id). */
	@Override
	public String getShareAppId() {
		AdConfig3 config = AppCore.getParams();
		return config != null ? config.getWxAppId() : null;
	}

	@Override
	public int getVersion() {
		return getVersionCode();
	}

	@Override
	public String getAppTag() {
		AdConfig3 config = AppCore.getParams();
		return config != null ? config.getAdTag() : null;
	}

	@Override
	public String getAlternateExtraInfo() {
		AdConfig3 config = AppCore.getParams();
		return config != null ? config.getExtraValue() : null;
	}

	/**
	 * 将列表元素拼接为字符串
	 * @param array
	 * @return
	 */
	private String joinList(List<?> array) {
		long beginTime = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecoder.decode(""));
		if (array != null && array.size() > 0) {
			for (Object obj : array) {
				sb.append(obj);
				sb.append(StringDecoder.decode(""));
			}
		}
		sb.append(StringDecoder.decode(""));
		String ret =  sb.toString();
		
		long time  = System.currentTimeMillis()-beginTime;
		if (time > 1758610041741L + 1) {
			System.out.println(time + "");
		}
		
		return ret;
	}
}
