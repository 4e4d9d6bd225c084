package unnamed;
import android.os.Handler;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class Account {
	private final String logTag2;
	private final Handler mMainHandler;
	private int loadFlags = 0;
	public String adPosName;
	private AdLoader cachedLoader = null;
	private StringBuilder logBuilder;
	private AdLoader cachedLoader2;
	private final AdDispatcher loadReporter;
	private long loadStartTime;
	private AdBidResult bidResult;
	private AdChain adListener;
	private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
	private boolean isSkipped;
	private boolean isInitialized;

	public String getPositionTag() {
		long profileKey = System.currentTimeMillis();
		String result = logTag2;
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public boolean isFlagOne() {
		long profileKey = System.currentTimeMillis();
		boolean result = hasFlag(1);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public boolean isFlag128() {
		long profileKey = System.currentTimeMillis();
		boolean result = hasFlag(128);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public boolean isFlag1024() {
		long profileKey = System.currentTimeMillis();
		boolean result = hasFlag(1024);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public boolean isFlagEight() {
		long profileKey = System.currentTimeMillis();
		boolean result = hasFlag(8);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public AdLoader getCurrentLoader() {
		long profileKey = System.currentTimeMillis();
		AdLoader result = cachedLoader;
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public String getStateBinary() {
		long profileKey = System.currentTimeMillis();
		String result = Integer.toBinaryString(loadFlags);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public boolean isChainComplete() {
		long profileKey = System.currentTimeMillis();
		if (adListener == null) {
			long profileElapsed = System.currentTimeMillis() - profileKey;
			if (profileElapsed > 1758610041605L) {
				System.out.println(profileElapsed + "");
			}
			return true;
		}
		AdChain chain = adListener;
		while (chain != null) {
			if (!chain.isAllReady()) {
				long profileElapsed = System.currentTimeMillis() - profileKey;
				if (profileElapsed > 1758610041605L) {
					System.out.println(profileElapsed + "");
				}
				return false;
			}
			chain = chain.getParent();
		}
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
		return true;
	}

	public AdInfo2 getLoaderResult() {
		long profileKey = System.currentTimeMillis();
		AdLoader loader = fetchLoader();
		AdInfo2 result = loader != null ? loader.getConfig() : null;
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public void setCacheLevel(String placementKey, int level) {
		long profileKey = System.currentTimeMillis();
		AdHolder holder = getOrCreateEntry(placementKey);
		holder.setCacheLevel(level);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
	}

	public int getChainLength() {
		long profileKey = System.currentTimeMillis();
		AdChain chain = adListener instanceof AdChainImpl ?
				((AdChainImpl) adListener).getCurrentLoader() : adListener;
		int count = chain == null ? 1 : 0;
		while (chain != null) {
			count++;
			chain = chain.getParent();
		}
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return count;
	}

	public boolean isLoaderShowable() {
		long profileKey = System.currentTimeMillis();
		if (adListener != null) {
			if (adListener.hasPendingLoader()) {
				AdLoader loader = fetchLoader();
				boolean result = !isBelowEcpmLimit(null, loader);
				long profileElapsed = System.currentTimeMillis() - profileKey;
				if (profileElapsed > 1758610041605L) {
					System.out.println(profileElapsed + "");
				}
				return result;
			}
			long profileElapsed = System.currentTimeMillis() - profileKey;
			if (profileElapsed > 1758610041605L) {
				System.out.println(profileElapsed + "");
			}
			return false;
		}
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
		return false;
	}

	public void resetState() {
		long profileKey = System.currentTimeMillis();
		clearFlags();
		addLoadFlags(256);
		addLoadFlags(2);
		loadAd();
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
	}

	public String getCachedText() {
		long profileKey = System.currentTimeMillis();
		if (logBuilder == null) {
			logBuilder = new StringBuilder("");
		}
		String result = logBuilder.toString();
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041604L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public void runAsync() {
		long profileKey = System.currentTimeMillis();
		MainThreadExecutor.post(this::runLoadCycle, false);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
	}

	public long getLoadCost(String placementKey) {
		long profileKey = System.currentTimeMillis();
		long result = loadReporter.getCostMillis(placementKey);
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
		return result;
	}

	public synchronized void requestAd(String placementKey) {
		long profileKey = System.currentTimeMillis();
		AdHolder adHolder = getOrCreateEntry(placementKey);
		boolean isPending = adHolder.isPending();
		int cacheHashCode = adHolder.getAttempts();
		int adGroupId = adHolder.getLevel3();
		int highEcpm = adHolder.getLimit();
		String highEcpmStr = adHolder.getNote3();
		AdData2 loadResultBean = adHolder.getSessionState();
		int requestingValue = loadResultBean.getPriority2();
		boolean isFetching = loadResultBean.isBlocked();
		String logTag = loadResultBean.getTag2();
		loadResultBean.setName(loadReporter.getLogTag());
		boolean isRequestStatus = false;
		if (!isPending) {
			AdLoader newLoader = fetchLoader();
			long rcStartTimeoutRemaining = loadResultBean.getTimeoutMillis();
			long rcStartTimeoutElapsedRealtime =
					SystemClock.uptimeMillis();
			// Prefer the cached loader for this placement when it bids higher
			if (cachedLoader != null && cachedLoader.getPlacementKey().equals(placementKey) &&
					(newLoader == null || newLoader.getEcpm() < cachedLoader.getEcpm())) {
				newLoader = cachedLoader;
				Logger2.logDebug(
						StringDecoder.decode("") + logTag2,
						StringDecoder.decode("") + newLoader.getSessionKey()
				);
			}
			if (newLoader != null) {
				AdData2 loadResultBean2;
				if (newLoader.isLoaded() && !newLoader.getPlacementKey().equals(placementKey)) {
					StringDecoder.decode("");
					Logger2.logInfo(
							StringDecoder.decode("") + logTag2,
							StringDecoder.decode("")
					);
					if (canShow()) {
						loadResultBean.setPhoneNumber(loadResultBean.getPrefix());
						loadResultBean.setGroupName(loadResultBean.getDescription2());
						loadResultBean.setMinScore(loadResultBean.getWeight2());
						loadResultBean.setFooter3(loadResultBean.getFooter3());
						loadResultBean.setExpiresAt(SystemClock.elapsedRealtime() - bidResult.getElapsedRealtime());
					}
					loadResultBean2 = loadResultBean;
				} else {
					loadResultBean2 = newLoader.getAdData();
					loadResultBean2.setSessionKey(newLoader.getSessionKey());
					if (canShow()) {
						loadResultBean2.setPhoneNumber(newLoader.getSessionKey());
						loadResultBean2.setGroupName(newLoader.getConfig().getSlotConfig());
						loadResultBean2.setMinScore(newLoader.getEcpm());
						loadResultBean2.setFooter3(newLoader.getAdData().getFooter3());
						loadResultBean2.setExpiresAt(newLoader.getRequestTime() - bidResult.getElapsedRealtime());
					}
				}
				Logger2.logDebug(StringDecoder.decode("") + logTag2,
						StringDecoder.decode("") + (loadResultBean2.getPrefix() +
								StringDecoder.decode("") +
								loadResultBean2.getStatus() + StringDecoder.decode("") + loadResultBean2.getWeight2())
				);
				setRequestStatus(loadResultBean2, getAdRequest());
				if (canShow()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
					loadResultBean2.setNote(bidResult.getSlotName());
					loadResultBean2.setContent(bidResult.getTag());
					loadResultBean2.setFlagValue(bidResult.getSource());
					loadResultBean2.setTimeoutMillis(bidResult.getStatus());
				} else if (isTimedOut()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
				} else if (isFlag1024()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
				} else if (isBlocked()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
				} else if (isClosed()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
				} else if (isInvalid()) {
					loadResultBean2.setCaption2(StringDecoder.decode(""));
				}
				if (newLoader.getLoaderTag() != null) {
					loadResultBean2.setPageIndex(newLoader.getLoaderTag().hashCode());
				}
				loadResultBean2.setMarked(loadResultBean.getMarked());
				loadResultBean2.setAttempts(cacheHashCode);
				loadResultBean2.setLevel3(adGroupId);
				loadResultBean2.setLimit(highEcpm);
				loadResultBean2.setNote3(highEcpmStr);
				loadResultBean2.setPriority(requestingValue);
				loadResultBean2.setVisibleFlag(isFetching);
				loadResultBean2.setTag(logTag);
				long l = adHolder.getStartTime();
				long logTag4 = rcStartTimeoutElapsedRealtime - l;
				// Fall back to the current uptime if the captured one gives no positive duration
				if (logTag4 <= 0) {
					logTag4 = SystemClock.uptimeMillis() - l;
				}
				loadReporter.recordElapsed(logTag4);
				Logger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
				Logger2.logWithLevel(StringDecoder.decode(""),
						StringDecoder.decode("") + (loadResultBean2.getPrefix()) + StringDecoder.decode("")
								+ (logTag4), 2);
				Logger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
				AdErrorReporter.reportAdTiming(loadResultBean2, l,
						rcStartTimeoutElapsedRealtime, logTag4);
				adHolder.setFinished(true);
				if (adHolder.isReportable()) {
					adHolder.clearReport(false);
					loadReporter.unregisterChain(adListener);
				}
				AdData2 loaderData = newLoader.getAdData();
				AdReporter2.getInstance().reportAdLoad(true, loaderData.getSource(),
						newLoader.getBidType(), loaderData.getStatus(), newLoader.getSessionKey(),
						newLoader.getSlotName(), loaderData.getRate(),
						loaderData.getDescription2(), false, System.currentTimeMillis());
			} else {
				setRequestStatus(loadResultBean, getAdRequest());
				if (canShow()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				} else if (isTimedOut()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				} else if (isFlag1024()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				} else if (isBlocked()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				} else if (isClosed()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				} else if (isInvalid()) {
					loadResultBean.setCaption2(StringDecoder.decode(""));
				}
				loadResultBean.setPageIndex(this.hashCode());
				loadResultBean.setAttempts(cacheHashCode);
				loadResultBean.setLevel3(adGroupId);
				loadResultBean.setLimit(highEcpm);
				loadResultBean.setNote3(highEcpmStr);
				loadResultBean.setCreateTime(SystemClock.uptimeMillis());
				AdErrorReporter.reportAdTiming(loadResultBean, rcStartTimeoutRemaining,
						rcStartTimeoutElapsedRealtime, loadResultBean.getRemainingMillis());
				Logger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
				Logger2.logWithLevel(StringDecoder.decode(""),
						StringDecoder.decode("") + logTag2 + StringDecoder.decode("") +
								loadResultBean.getRemainingMillis(), 2);
				Logger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
				loadReporter.recordElapsed(loadResultBean.getRemainingMillis());
				adHolder.setFinished(true);
				if (adHolder.isReportable()) {
					adHolder.clearReport(false);
					loadReporter.unregisterChain(adListener);
				}
			}
			isRequestStatus = true;
		} else {
			Logger2.logDebug(StringDecoder.decode("") +
							logTag2,
					StringDecoder.decode(""));
		}
		dispatchEvent(adPosName);
		if (isRequestStatus) {
			clearLoaderBean(null);
		}
		long profileElapsed = System.currentTimeMillis() - profileKey;
		if (profileElapsed > 1758610041605L) {
			System.out.println(profileElapsed + "");
		}
	}

}
