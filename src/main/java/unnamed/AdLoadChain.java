package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

public abstract class AdLoadChain {
	public final Account slot;
	public final int userId;
	public String placementId;
	public String logPrefix;
	public String logTag;
	public int priority;
	public final String adType;
	public final String sceneId;
	public final String bidId;
	public final Handler mainHandler;
	public final Context context;
	private final int versionCode;
	@Nullable
	public AdListener3 listener;
	public AdLoader headLoader;
	public AdLoader tailLoader;
	public boolean attached;
	public boolean released;
	public boolean loading;
	public List<AdLoader> loaderList;
	public StringBuffer logBuffer;
	public long requestTime;
	public Map<String, SegmentResolver.SegmentRecord> resultMap;
	public final AdContainer profile;
	public boolean loggedIn;
	public boolean active;
	public boolean finished;
	public int score;
	public SessionInfo.Token token;
	@Nullable
	public final String avatarUrl;
	public boolean locked;
	public AdLoadChain parent;
	public boolean pendingStart;
	public boolean reportEnabled;
	public boolean configBlocked;
	/** Loaders this chain loaded that wait to be taken by the position's next chain. */
	public final List<AdLoader> pendingLoaders = new ArrayList<>();
	/** The name of the slot (the position's manager) this chain loads for. */
	public final String slotName;
	/** The level and switch the chain's log lines go out with. */
	public final int logLevel = android.util.Log.DEBUG;
	public final boolean logEnabled = true;

	public AdLoadChain(SessionInfo info) {
		this.slot = info.getAccount();
		this.slotName = slot != null ? slot.getSlotName() : null;
		this.placementId = info.getDisplayName();
		this.priority = info.getLevel();
		this.adType = info.getSessionId();
		this.sceneId = info.getDeviceId();
		this.bidId = slot.getRequestKey();
		this.listener = info.getCredentials();
		this.profile = info.getProfile();
		this.context = info.getContext();
		this.versionCode = info.getVersionCode();
		this.token = info.getToken();
		this.score = info.getScore();
		this.attached = false;
		this.logTag = slot.getScene() + StringDecoder.decode("");
		this.loaderList = new ArrayList<>();
		this.configBlocked = AddKeyHolder.getInstance().isBlocked();
		this.logBuffer = new StringBuffer();
		this.loggedIn = info.isLoggedIn();
		this.active = info.isActive();
		this.avatarUrl = info.getAvatarUrl();
		this.userId = info.getUserId();
		this.finished = false;
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	private void runLoad(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		if (loader.started) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041479L) {
				System.out.println(elapsed + "");
			}
			return;
		}
		loader.start();
		loader.started = true;
		loadAd(loader);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041479L) {
			System.out.println(elapsed + "");
		}
	}

	private void loadAndReport(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		if (loader.started) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041479L) {
				System.out.println(elapsed + "");
			}
			return;
		}
		loader.start();
		loader.started = true;
		onLoadFinished(loader);
		if (reportEnabled) {
			AdReporter2.getInstance().reportLoaderResult(false,
					loader.getSessionState().getAdSourceId(), loader.getSourceId(), loader.getSessionState().getSourceName(), loader.getLoaderName(),
					loader.getSlotName(),
					loader.getSessionState().getRate(),
					loader.getSessionState().getDescription2(), false, System.currentTimeMillis());
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041479L) {
			System.out.println(elapsed + "");
		}
	}

	// Unlinks the loader from this chain, or hands it to the chain that owns it.
	private void detachLoader(AdLoader loader, boolean flag) {
		long startTime = System.currentTimeMillis();
		if (loader == null) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041478L) {
				System.out.println(elapsed + "");
			}
			return;
		}
		AdLoadChain chain = loader.getOwnerChain();
		if (chain != this) {
			if (chain != null) {
				chain.detachLoader(loader, flag);
			} else {
				if (loader.getPrevious() != null || loader.getNext() != null) {
					logBuffer.append(StringDecoder.decode(""));
					logBuffer.append(StringDecoder.decode(""));
				}
			}
		} else {
			AdLoader loader1 = headLoader;
			if (loader1 == loader) {
				loader1 = loader;
			} else {
				for (AdLoader loader2 = loader1; loader2 != null; loader2 = loader2.getNext()) {
					if (loader2 == loader) {
						loader1 = loader2;
						break;
					}
				}
				if (loader1 == headLoader) {
					loader1 = null;
				}
			}
			if (loader1 != null) {
				if (loader1 == headLoader) {
					headLoader = loader1.getNext();
				} else if (loader1 == tailLoader) {
					tailLoader = loader1.getPrevious();
					if (loader1.getPrevious() != null) {
						loader1.getPrevious().setNext(null);
					}
				} else {
					if (loader1.getPrevious() != null) {
						loader1.getPrevious().setNext(loader1.getNext());
					}
					if (loader1.getNext() != null) {
						loader1.getNext().setPrevious(loader1.getPrevious());
					}
				}
				loader1.setPrevious(null);
				loader1.setNext(null);
			}
			if (flag) {
				loader.cancel();
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public abstract void onStart();

	public abstract void onDestroy();

	public abstract void onCancel();

	public abstract boolean hasPendingLoader();

	public abstract AdLoader peekLoader(boolean flag);

	public abstract void showAd(Activity activity, int position);

	public abstract void loadAd(AdLoader loader);

	public abstract void onLoadFinished(AdLoader loader);

	public void release() {
		long startTime = System.currentTimeMillis();
		released = true;
		listener = null;
		if (parent != null) {
			parent.release();
		}
		mainHandler.removeCallbacksAndMessages(null);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public boolean isChainEmpty() {
		long startTime = System.currentTimeMillis();
		var ret = headLoader == null;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public int getLevel() {
		long startTime = System.currentTimeMillis();
		var ret = versionCode;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public boolean canLoad(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		var ret = loader.isLoadable();
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public int getChainLength() {
		long startTime = System.currentTimeMillis();
		int count = 0;
		for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
			count++;
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return count;
	}

	public void startChain(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		logBuffer.append(StringDecoder.decode(""));
		headLoader = loader;
		tailLoader = loader;
		if (loader.getOwnerChain() == null) {
			logBuffer.append(StringDecoder.decode(""));
			removeLoader(loader);
			headLoader = loader;
			tailLoader = loader;
			loader.attach(this);
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public void postStart(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		AsyncExecutor2.post(() -> runLoad(loader), false);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public long getRequestTime() {
		long startTime = System.currentTimeMillis();
		var ret = requestTime;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public String getPlacementId() {
		long startTime = System.currentTimeMillis();
		var ret = placementId;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public boolean isAllReady() {
		long startTime = System.currentTimeMillis();
		AdLoader loader = headLoader;
		while (loader != null) {
			if (!loader.enabled) {
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed > 1758610041478L) {
					System.out.println(elapsed + "");
				}
				return false;
			}
			if (!loader.ready) {
				loader = loader.getNext();
				continue;
			}
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041478L) {
				System.out.println(elapsed + "");
			}
			return false;
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return true;
	}

	public int indexOfLoader(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		if (headLoader == null) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041478L) {
				System.out.println(elapsed + "");
			}
			return -1;
		}
		int index = 0;
		AdLoader loader1 = headLoader;
		while (loader1 != null) {
			if (loader1 != loader) {
				index++;
				loader1 = loader1.getNext();
			} else {
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed > 1758610041478L) {
					System.out.println(elapsed + "");
				}
				return index;
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return index;
	}

	public AdError2 createErrorResult(
			AdLoader loader, boolean lastFlag, boolean waitFlag) {
		long startTime = System.currentTimeMillis();
		String hint;
		int errorCode;
		if (lastFlag) {
			if (loader.hasFlag(8)) {
				hint = StringDecoder.decode("");
			} else {
				hint = StringDecoder.decode("");
			}
		} else {
			hint = StringDecoder.decode("");
		}
		if (loader.hasFlag(8)) {
			errorCode = 605;
		} else {
			if (!lastFlag && !waitFlag) {
				errorCode = -500;
			} else {
				errorCode = 503;
			}
		}
		AdError2 result = new AdError2(errorCode, hint);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041479L) {
			System.out.println(elapsed + "");
		}
		return result;
	}

	public boolean isHeadReachable(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		AdLoader loader1 = headLoader;
		while (loader1 != loader) {
			if (!loader1.enabled) {
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed > 1758610041478L) {
					System.out.println(elapsed + "");
				}
				return false;
			}
			if (loader1.ready && !loader1.expired) {
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed > 1758610041478L) {
					System.out.println(elapsed + "");
				}
				return false;
			} else {
				loader1 = loader1.getNext();
				if (loader1 != null && loader1.getSequence() <= loader.getSequence()) {
					continue;
				}
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed > 1758610041478L) {
					System.out.println(elapsed + "");
				}
				return true;
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return true;
	}

	public void setRequestTime(long value) {
		long startTime = System.currentTimeMillis();
		requestTime = value;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public void addObserver(Observer observer) {
		long startTime = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public boolean isFinished() {
		long startTime = System.currentTimeMillis();
		var ret = finished;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public AdLoader obtainLoader(boolean withReport) {
		long startTime = System.currentTimeMillis();
		AdLoader loader = findLoaderInSlot(withReport, false);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return loader;
	}

	public void requestAds() {
		long startTime = System.currentTimeMillis();
		if (parent == null) {
			if (verifyChain()) {
				AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
				onStart();
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public int compareLoaders(AdLoader loader1, AdLoader loader2) {
		long startTime = System.currentTimeMillis();
		int ret;
		if (loader1 == null || loader2 == null) {
			if (loader1 == null || loader2 != null) {
				if (loader1 == null && loader2 != null) {
					long elapsed = System.currentTimeMillis() - startTime;
					if (elapsed > 1758610041478L) {
						System.out.println(elapsed + "");
					}
					ret = -1;
				} else {
					long elapsed = System.currentTimeMillis() - startTime;
					if (elapsed > 1758610041478L) {
						System.out.println(elapsed + "");
					}
					ret = 0;
				}
			} else {
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed > 1758610041478L) {
					System.out.println(elapsed + "");
				}
				ret = 1;
			}
		} else {
			if (loader1.getPriority() == loader2.getPriority()) {
				if (loader1.getRank() == loader2.getRank()) {
					ret = loader1.getSequence() > loader2.getSequence() ? 1 : -1;
					long elapsed = System.currentTimeMillis() - startTime;
					if (elapsed > 1758610041478L) {
						System.out.println(elapsed + "");
					}
				} else {
					ret = loader1.getRank() > loader2.getRank() ? 1 : -1;
					long elapsed = System.currentTimeMillis() - startTime;
					if (elapsed > 1758610041478L) {
						System.out.println(elapsed + "");
					}
				}
			} else {
				ret = loader1.getPriority() > loader2.getPriority() ? 1 : -1;
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed > 1758610041478L) {
					System.out.println(elapsed + "");
				}
			}
		}

		return ret;
	}

	public void logEvent(String msg, AdLoader loader) {
		long startTime = System.currentTimeMillis();
		slot.registerLoader(msg, loader);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public boolean tryUseCache(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		String cacheKey = loader.slot.getRequestKey();
		if (AppCore.isDebugBuild() && !TextUtils.isEmpty(AdCacheChecker.pendingKey)) {
			loader.slot.setOrigin(AdCacheChecker.pendingKey);
			cacheKey = AdCacheChecker.pendingKey;
		}
		if (!TextUtils.isEmpty(cacheKey)) {
			AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + loader.getLoaderTag()
					+ StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode(""));
			if (AdCacheChecker.hasCachedLoader(loader.getLoaderName(), cacheKey)) {
				AdLogger2.logWarn(logTag, StringDecoder.decode("")
						+ loader.getLoaderName() + StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
				loader.setFlag(8);
				loader.setShown(true);
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed > 1758610041479L) {
					System.out.println(elapsed + "");
				}
				return true;
			}
			AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041479L) {
			System.out.println(elapsed + "");
		}
		return false;
	}

	public boolean isLoading() {
		long startTime = System.currentTimeMillis();
		var ret = loading;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public AdLoadChain getParent() {
		long startTime = System.currentTimeMillis();
		var ret = parent;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public void scheduleLoad(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		AsyncExecutor2.post(() -> loadAndReport(loader), false);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public void appendLoader(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		logBuffer.append(StringDecoder.decode("")).append(loader.getLoaderName())
				.append(StringDecoder.decode("")).append(loader.getSequence()).append(StringDecoder.decode(""));
		if (headLoader == null) {
			headLoader = loader;
		} else {
			tailLoader.setNext(loader);
			loader.setPrevious(tailLoader);
		}
		tailLoader = loader;
		loader.attach(this);
		loader.setIndex(indexOfLoader(loader));
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public AdLoader findLoader(AdLoader loader, boolean withReport) {
		long startTime = System.currentTimeMillis();
		AdLoader result = LoaderFactory2.pickLoader(adType, slot, loader, withReport);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return result;
	}

	public AdLoader[] findLoaders(AdLoader loader, boolean withReport) {
		long startTime = System.currentTimeMillis();
		AdLoader[] result = LoaderFactory2.selectLoaders(adType, slot, loader, withReport, false);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return result;
	}

	public AdLoader peekBestLoader() {
		long startTime = System.currentTimeMillis();
		AdLoader loader = peekLoader(true);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return loader;
	}

	public void appendOrMove(AdLoader loader, boolean flag) {
		long startTime = System.currentTimeMillis();
		logBuffer.append(StringDecoder.decode("")).append(loader.getLoaderName())
				.append(StringDecoder.decode("")).append(loader.getSequence()).append(StringDecoder.decode(""));
		detachLoader(loader, flag);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public boolean isHead(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		AdLoader head = peekLoader(false);
		boolean ret = head != null && head == loader;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public LoaderSlot createFallback() {
		long startTime = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return null;
	}

	public void appendChain(AdLoader head, AdLoader tail) {
		long startTime = System.currentTimeMillis();
		while (head != null) {
			logBuffer.append(head.getLoaderName());
			logBuffer.append(StringDecoder.decode(""));
			if (head != tail) {
				head = head.getNext();
			} else {
				head = null;
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public AdLoader findLoaderInSlot(boolean withReport, boolean bestOnly) {
		long startTime = System.currentTimeMillis();
		AdLoader loader = slot.selectBestLoader(withReport, bestOnly);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return loader;
	}

	public AdLoader findBestLoader(List<AdLoader> loaders) {
		long startTime = System.currentTimeMillis();
		if (loaders == null || loaders.size() == 0) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041478L) {
				System.out.println(elapsed + "");
			}
			return null;
		}
		AdLoader best = null;
		for (AdLoader loader : loaders) {
			if (loader.ready) {
				if (best != null && best.getPriority() >= loader.getPriority()) {
					if (best.getPriority() == loader.getPriority()) {
						if (best.getRank() >= loader.getRank()) {
							if (best.getRank() == loader.getRank()) {
								if (best.getSequence() < loader.getSequence()) {
									best = loader;
								}
							}
						} else {
							best = loader;
						}
					}
				} else {
					best = loader;
				}
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return best;
	}

	/** A released chain is passed over: its parent stands for it. */
	public boolean isBypassed() {
		return released;
	}

	/** The chain loads nothing more. */
	public boolean isSettled() {
		return !loading;
	}

	public boolean isRunning() {
		long startTime = System.currentTimeMillis();
		var ret = attached;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public boolean verifyChain() {
		long startTime = System.currentTimeMillis();
		AdLoader current = headLoader;
		Set<AdLoader> seen = new HashSet<>();
		while (current != null) {
			if (canLoad(current)) {
				// A loader met twice means the list loops; cut it there and report.
				if (seen.contains(current)) {
					logBuffer.append(StringDecoder.decode(""));
					appendChain(headLoader, current);
					logBuffer.append(StringDecoder.decode(""));
					AdLoader prev = current.getPrevious();
					if (prev != null) {
						prev.setNext(null);
					}
					AdReporter.reportError(1, logBuffer.toString());
					current = null;
				} else {
					seen.add(current);
					current = current.getNext();
				}
			} else {
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed > 1758610041478L) {
					System.out.println(elapsed + "");
				}
				return false;
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return true;
	}

	public String getAdType() {
		long startTime = System.currentTimeMillis();
		var ret = adType;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public void notifySlot(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		getSlot().setPlacementId(placementId);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public void dispatchError(AdError2 error) {
		long startTime = System.currentTimeMillis();
		if (listener == null) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041478L) {
				System.out.println(elapsed + "");
			}
			return;
		}
		listener.onAdError(error);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public AdLoader getFirstUnstarted() {
		long startTime = System.currentTimeMillis();
		AdLoader loader = headLoader;
		while (loader != null) {
			if (!loader.enabled) {
				break;
			}
			loader = loader.getNext();
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return loader;
	}

	public void mergeBids(Map<String, Double> bidMap, AdLoadChain next) {
		long startTime = System.currentTimeMillis();
		Map<String, SegmentResolver.SegmentRecord> resultMap = null;
		double minPrice = 0;
		double maxPrice = 0;
		String avgLabel = StringDecoder.decode("");
		Account.AdManagerFacade helper = new Account.AdManagerFacade(slot);
		SegmentResolver.SegmentRecord targetRecord;
		if (bidMap.size() > 0) {
			resultMap = new HashMap<>();
			double price;
			double sumPrice = 0;
			int count = 0;
			for (Map.Entry<String, Double> entry : bidMap.entrySet()) {
				price = entry.getValue();
				String key = entry.getKey();
				if (price >= 0) {
					count++;
					if (minPrice < price) {
						minPrice = price;
						avgLabel = key;
					}
					sumPrice += price;
				}
			}
			if (sumPrice > 0) {
				maxPrice = sumPrice / count;
			}
			bidMap.put(StringDecoder.decode(""), maxPrice);
			targetRecord = null;
			for (Map.Entry<String, Double> entry : bidMap.entrySet()) {
				String key = entry.getKey();
				SegmentResolver.SegmentRecord record;
				String tag = StringDecoder.decode("").equals(key)
						? StringDecoder.decode("") : key;
				if (next != null) {
					price = entry.getValue();
					boolean isAverage = false;
					if (price < 0) {
						isAverage = true;
						price = minPrice;
					}
					AdLogger2.logDebug(logTag,
							logPrefix + StringDecoder.decode("")
									+ avatarUrl + StringDecoder.decode("") + tag
									+ StringDecoder.decode("") + price + StringDecoder.decode(""));
					record = SegmentResolver.lookup(userId, avatarUrl, versionCode, price, key);
					if (targetRecord == null || key.equals(avgLabel)) {
						targetRecord = record;
					}
					if (record == null) {
						AdLogger2.logWarn(logTag, logPrefix
								+ StringDecoder.decode("") + avatarUrl + StringDecoder.decode("")
								+ tag + StringDecoder.decode("") + price + StringDecoder.decode(""));
						AddKeyHolder.getInstance().addKey(next.getAdType());
					} else {
						record.minValue = minPrice;
						record.maxValue = maxPrice;
						record.label = avgLabel;
						if (isAverage) {
							record.value = avgLabel;
						}
						AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("")
								+ avatarUrl + StringDecoder.decode("") + tag + StringDecoder.decode("")
								+ price + StringDecoder.decode("") + record.describe());
						slot.applySegmentRecord(key, record);
					}
				} else {
					record = null;
				}
				resultMap.put(key, record);
			}
			if (priority == 0) {
				for (AdLoader iter = headLoader; iter != null; iter = iter.getNext()) {
					SegmentResolver.SegmentRecord valueRecord = resultMap.get(iter.getConfig().getPlacementId());
					if (valueRecord == null) {
						valueRecord =
								SegmentResolver.SegmentRecord.create(avatarUrl, minPrice, maxPrice, avgLabel);
					}
					slot.applySegmentRecord(iter.getPlacementId(), valueRecord);
				}
			}
		} else {
			targetRecord = null;
		}
		this.resultMap = resultMap;
		if (targetRecord == null) {
			targetRecord = SegmentResolver.SegmentRecord.create(avatarUrl, minPrice, maxPrice, avgLabel);
		}
		if (getSlot() != null) {
			getSlot().applySegmentRecord(placementId, targetRecord);
		}
		AdLoadChain temp = next;
		while (temp != null) {
			temp.resultMap = resultMap;
			temp = temp.parent;
			if (temp instanceof PositionAdLoader) {
				((PositionAdLoader) temp).loadResult = targetRecord;
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041479L) {
			System.out.println(elapsed + "");
		}
	}

	public void removeLoader(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		appendOrMove(loader, true);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public int getPriority() {
		long startTime = System.currentTimeMillis();
		var ret = priority;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setParent(AdLoadChain parent) {
		long startTime = System.currentTimeMillis();
		if (parent.getClass() != getClass()) {
			IllegalArgumentException ret = new IllegalArgumentException(StringDecoder.decode(""));
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041478L) {
				System.out.println(elapsed + "");
			}
			throw ret;
		}
		this.parent = parent;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public AdLoader createLoader(String name, int rank) {
		long startTime = System.currentTimeMillis();
		AdLoader loader = slot.createLoader(name, placementId, rank);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return loader;
	}

	public boolean isReportEnabled() {
		long startTime = System.currentTimeMillis();
		var ret = reportEnabled;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public void clearHead(boolean releaseHead) {
		long startTime = System.currentTimeMillis();
		if (headLoader == null) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041478L) {
				System.out.println(elapsed + "");
			}
			return;
		}
		if (releaseHead) {
			headLoader.cancelLoad();
		}
		headLoader = null;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public boolean hasBiddingLoader() {
		long startTime = System.currentTimeMillis();
		var ret = getSlot() != null && getSlot().isStrategyEnabled(placementId);
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public boolean tryLoad(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		Account currentSlot = this.slot;
		if (currentSlot != null) {
			if (!currentSlot.isFlagOne()) {
				AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
				long elapsed = System.currentTimeMillis() - startTime;
				if (elapsed > 1758610041478L) {
					System.out.println(elapsed + "");
				}
				return false;
			}
			AdLoader earnLoader = AdCachePool.getConfigFactory().pollMatching(currentSlot.getStatusText(), currentSlot.getPositionTag(),
					currentSlot.getSlotName(), true);
			if (earnLoader != null) {
				if (earnLoader.getOwnerSlot() != currentSlot) {
					AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
					if (loader == null) {
						AdLoader fallback = AdCachePool.getConfigFactory().pollMatching(currentSlot.getStatusText(), currentSlot.getPositionTag(),
								currentSlot.getSlotName(), false);
						if (fallback != null) {
							AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
							logBuffer.append(StringDecoder.decode(""));
							startChain(fallback);
							loading = true;
							long elapsed = System.currentTimeMillis() - startTime;
							if (elapsed > 1758610041478L) {
								System.out.println(elapsed + "");
							}
							return true;
						}
					} else {
						if (loader.getPriority() < earnLoader.getPriority()) {
							AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
							AdLoader fallback = AdCachePool.getConfigFactory().pollMatching(currentSlot.getStatusText(), currentSlot.getPositionTag(),
									currentSlot.getSlotName(), false);
							if (fallback != null) {
								logBuffer.append(StringDecoder.decode(""));
								removeLoader(loader);
								logEvent(bidId, loader);
								if (loader.getOwnerSlot() != null) {
									loader.getOwnerSlot().updateSessionState(loader.getPlacementId(), loader);
								}
								logBuffer.append(StringDecoder.decode(""));
								startChain(fallback);

								long elapsed = System.currentTimeMillis() - startTime;
								if (elapsed > 1758610041478L) {
									System.out.println(elapsed + "");
								}
								return true;
							}
						}
					}
				} else {
					AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
				}
			} else {
				AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
				boolean canShow = AdPoolManager.getInstance().canShowAd(currentSlot.getPositionTag(),
						PositionCacheManager.getPositionConfigWithFallback(currentSlot.getPositionTag()));
				if (loader == null && canShow) {
					AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
					AdLoader fromPool = AdCachePool.getLoaderFactory().fetchLoader(currentSlot.getStateAsString());
					if (fromPool != null) {
						AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode("")
								+ fromPool.getLoaderName() + StringDecoder.decode("") + fromPool.getStatus());
						logBuffer.append(StringDecoder.decode(""));
						startChain(fromPool);
						loading = true;
						long elapsed = System.currentTimeMillis() - startTime;
						if (elapsed > 1758610041478L) {
							System.out.println(elapsed + "");
						}
						return true;
					}
				} else if (!canShow) {
					AdLogger2.logInfo(logTag, StringDecoder.decode("") + currentSlot.getPositionTag() + StringDecoder.decode(""));
				}
			}
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return false;
	}

	public void onLoaded(@Nullable AdLoader loader) {
		long startTime = System.currentTimeMillis();
		if (loader == null) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041479L) {
				System.out.println(elapsed + "");
			}
			return;
		}
		if (getPlacementId().equals(loader.getPlacementId())
				&& loader.getLoadState() == 0
				&& slot != null
				&& slot.isFlagOne()) {
			loader.requestFill();
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041479L) {
			System.out.println(elapsed + "");
		}
	}

	public Account getSlot() {
		long startTime = System.currentTimeMillis();
		var ret = slot;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public void insertLoader(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		logBuffer.append(StringDecoder.decode("")).append(loader.getLoaderName())
				.append(StringDecoder.decode("")).append(loader.getSequence()).append(StringDecoder.decode(""));
		if (loader == headLoader) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041478L) {
				System.out.println(elapsed + "");
			}
			return;
		}
		logBuffer.append(StringDecoder.decode(""));
		appendOrMove(loader, false);
		AdLoader head = headLoader;
		if (head != null) {
			head.setPrevious(loader);
			loader.setNext(head);
			if (head.getNext() == null) {
				tailLoader = head;
			}
		} else {
			loader.setPrevious(null);
			loader.setNext(null);
			tailLoader = loader;
		}
		headLoader = loader;
		loading = true;
		loader.attach(this);
		loader.setIndex(indexOfLoader(loader));
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}

	public boolean isLocked() {
		long startTime = System.currentTimeMillis();
		var ret = locked;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
		return ret;
	}

	public void reportBidding(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		AdError2 error = new AdError2();
		error.setCode(515);
		error.setMessage(StringDecoder.decode(""));
		dispatchError(error);
		if (loader == null) {
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed > 1758610041478L) {
				System.out.println(elapsed + "");
			}
			return;
		}
		SessionState source = loader.getSessionState();
		AdReporter.reportAdFill(source, slot != null ? slot.getAdRequest() : null, 515, StringDecoder.decode(""));
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 1758610041478L) {
			System.out.println(elapsed + "");
		}
	}
}
