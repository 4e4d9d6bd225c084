/*
 * Implements the AppConfig interface by forwarding each query to static state, mostly AppCore and
 * the AdConfig3 object from AppCore.getParams(), plus ConfigManager, AnalyticsConfig,
 * PositionCacheManager and AdReporter. The class declares no fields, so every answer is read fresh
 * on each call. Some getters return null when getParams() is null, while others dereference it
 * directly and so need AppCore params to be set first, which isNotInitialized reports. Several
 * methods simply delegate to siblings, such as getVersion to getVersionCode and getChannelId to
 * getChannel.
 */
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
		String info = AppCore.getDeviceIdFallback(AppCore.getAppContext());
		
		return info;
	}

	@Override
	public int getSDKVersionCode() {
		// The SDK version is a fixed constant, 31003, not read from any configuration.
		int info = 31003;
		
		return info;
	}

	@Override
	public boolean isDebug() {
		boolean info = AppCore.isDebugMode();
		
		return info;
	}

	@Override
	public void init(Application application) {
		// Only defers to BaseController; no setup of its own happens here.
		super.init(application);
	}

	@Override
	public boolean isPrivacyAgreed() {
		// Privacy agreement is the inverse of ConfigManager's offline mode: offline true gives
		// false.
		boolean info = !ConfigManager.getInstance().isOfflineMode();
		
		return info;
	}

	@Override
	public boolean isEnabled() {
		boolean info = AppCore.isDebugEnabled();
		
		return info;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getChannel() {
		// Guarded so a call before AppCore params exist returns null instead of throwing.
		String info = AppCore.getParams() != null ? AppCore.getParams().getChannel() : null;
		
		return info;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveUserInfo(JSONObject data) {
		// The event name is set, but eventData itself is not passed on; only its userId and
		// userName reach AdReporter.sendPairEvent.
		EventData eventData = new EventData();
		eventData.name = StringDecoder.decode("");
		// optString gives an empty string for a missing key, so absent fields are sent as empty
		// strings; data itself must not be null.
		String uid = data.optString(StringDecoder.decode(""));
		String uname = data.optString(StringDecoder.decode(""));
		eventData.userId = uid;
		eventData.userName = uname;
		AdReporter.sendPairEvent(eventData.userId, eventData.userName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reportEvent(String name, JSONObject param) {
		AdReporter.sendStatEvent(name, param);
	}

	@Override
	public boolean isLoggedIn() {
		// Unlike getChannel, this dereferences getParams() directly and throws
		// NullPointerException if params are not yet set.
		boolean info = AppCore.getParams().isLoggedIn();
		
		return info;
	}

	@Override
	public String getUserId() {
		String info = AppCore.getParams().getResolvedUserId();
		
		return info;
	}

	@Override
	public String getToken() {
		String info = AppCore.getParams().getUserToken();
		
		return info;
	}

	@Override
	public boolean isNotInitialized() {
		// True while AppCore has no params; callers can check this before the unguarded getters.
		boolean info = AppCore.getParams()  == null;
		
		return info;
	}

	@Override
	public boolean isTestMode() {
		boolean info = AppCore.isConfigReady();
		
		return info;
	}

	@Override
	public String getAppVersion() {
		String info = AppCore.getParams().getVersionCode();
		
		return info;
	}

	@Override
	public boolean isPrivacyAccepted() {
		boolean info = AppCore.isPrivacyAccepted();
		
		return info;		
	}

	@Override
	public int getSdkType() {
		// Reads the same AppCore.getConfigState() as getStatus, so the two always agree.
		int info = AppCore.getConfigState();
		
		return info;
	}

	@Override
	public String getDeviceBrand() {
		String info = AppCore.getParams() != null ? AppCore.getParams().getResolvedBrand() : null;
		
		return info;		
	}

	@Override
	public String getSdkName() {
		String info = StringDecoder.decode("");
		
		return info;
	}

	@Override
	public String getRegion() {
		String info = AppCore.getAppKey();
		
		return info;
	}

	@Override
	public boolean isSupported() {
		// Uses loadShowConfig, while getTags reads getCachedShowConfig instead.
		AdConfig2 cfg = PositionCacheManager.loadShowConfig();
		if (cfg == null) {
			AdLogger2.log(null, StringDecoder.decode(""));
		} else {
			String showWords = StringDecoder.decode(cfg.state == 1 ? "" : "");
			AdLogger2.log(null, StringDecoder.decode("") + showWords);
		}

		// Only state 1 counts: a null config, or state 0 or 2, yields false.
		boolean info =  cfg != null && cfg.state == 1;
		
		return info;
	}

	@Override
	public String getOaid() {
		// Returns AppCore's channel name, while getPackageKey below returns AppCore's channel id.
		String info = AppCore.getChannelName();
		
		return info;
	}

	@Override
	public String getPackageKey() {
		String info = AppCore.getChannelId();
		
		return info;
	}

	@Override
	public int getStatus() {
		int info = AppCore.getConfigState();
		
		return info;
	}

	@Override
	public JSONObject getExtraInfo() {
		JSONObject info = AppCore.buildDeviceInfo();
		
		return info;
	}

	@Override
	public List<String> getTags() {
		AdConfig2 cfg = PositionCacheManager.getCachedShowConfig();
		List<String> tags = null;
		if (cfg == null) {
			AdLogger2.log(null, StringDecoder.decode(""));
		} else {
			// The cached list itself is returned, so it is null both when no config exists and
			// when the config has no tags; the log only fires for a non-empty list.
			tags = cfg.tags;
			if (tags != null && tags.size() > 0) {
				AdLogger2.log(null, StringDecoder.decode("") + joinList(tags));
			}
		}

		return tags;
	}

	@Override
	public String getSessionName() {
		String info = AppCore.getParams().getResolvedSessionId();
		
		return info;		
	}

	@Override
	public String getEmptyValue() {
		return "";
	}

	public Class<? extends ServiceBase> getServiceClass() {
		Class<? extends ServiceBase> info = AppCore.getParams().getServiceClass();
		
		return info;
	}

	@Override
	public String getVersionName() {
		String info = AppCore.getParams().getResolvedAppVersion();
		
		return info;		
	}

	@Override
	public int getVersionCode() {
		Context ctx = AppCore.getAppContext();
		// In debug mode a PromotionManager override wins if it parses to a positive integer, e.g.
		// "5" returns 5, while "0" falls through to the installed version.
		if (isDebug()) {
			String sVer = PromotionManager.getOverrideVersion();
			// A non-numeric override makes parseInt throw NumberFormatException instead of falling
			// back.
			if (sVer != null && Integer.parseInt(sVer) > 0) {
				int iVer = Integer.parseInt(sVer);
				
				return iVer;
			}
		}
		
		// Reads the versionCode of this app's own package through the context.
		int info = AppPackageUtils.getVersionCode(ctx, ctx.getPackageName());
		
		return info;
	}

	@Override
	public String getPackageName() {
		String info = AppCore.getCachedProcessName();
		
		return info;		
	}

	@Override
	public void startService(Context ctx, String id) {
		LaunchHelper.handleLaunch(ctx, id);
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
		// Same value as getAppId, null when params are missing.
		return getAppId();
	}

	@Override
	public String retrieveAppKey() {
		return AppCore.getAppKey();
	}

	@Override
	public String maybeEnabled() {
		// Same decoded string as getSdkName.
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
		// Follows getVersionCode, including its debug override.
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
		StringBuilder sb = new StringBuilder();
		// Output is the decoded opening string, each element followed by the decoded separator
		// (the last one too), then the decoded closing string; a null or empty list yields only
		// the opening and closing parts.
		sb.append(StringDecoder.decode(""));
		if (array != null && array.size() > 0) {
			for (Object obj : array) {
				sb.append(obj);
				sb.append(StringDecoder.decode(""));
			}
		}
		sb.append(StringDecoder.decode(""));
		String ret =  sb.toString();
		
		return ret;
	}
}
