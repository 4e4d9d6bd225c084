/*
 * Manages one slot's ad loaders as a doubly linked list, held through headLoader and tailLoader
 * and followed with getNext and getPrevious, while subclasses supply starting, loading, finishing,
 * peeking and showing. The base class edits the list through appendLoader, insertLoader,
 * startChain and detachLoader, and checks it with verifyChain before requestAds calls onStart.
 * Single loads run on AsyncExecutor2 through postStart or scheduleLoad. Loaders are ranked by
 * priority, then rank, then sequence, and bid prices are turned into segment records for the slot
 * by mergeBids. Chains may link to a parent of the same class, release climbs that link, and
 * logBuffer collects the trace text that goes into error reports.
 */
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
	/**
	 * Only readable through getLevel; also passed to SegmentResolver.lookup in mergeBids.
	 */
	private final int versionCode;
	@Nullable
	public AdListener3 listener;
	public AdLoader headLoader;
	public AdLoader tailLoader;
	public boolean attached;
	public boolean released;
	/**
	 * Set true when insertLoader or tryLoad puts a loader at the head; isSettled reports its
	 * negation.
	 */
	public boolean loading;
	public List<AdLoader> loaderList;
	/**
	 * Trace text built up by the list edits; verifyChain sends the whole buffer with
	 * AdReporter.reportError when it finds a loop.
	 */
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
	/**
	 * Set only through setParent, which requires the same runtime class. A chain with a parent
	 * does nothing in requestAds, and release passes on to the parent.
	 */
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

	/**
	 * Copies the session data into final fields; mainHandler is bound to the main looper so that
	 * release can drop every callback queued on it.
	 */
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

	/**
	 * The started flag lets each loader start at most once through this path; start() runs before
	 * the flag is set, then the subclass's loadAd takes over.
	 */
	private void runLoad(AdLoader loader) {
		if (loader.started) {
			return;
		}
		loader.start();
		loader.started = true;
		loadAd(loader);
	}

	/**
	 * Same once-only guard as runLoad, but it finishes through onLoadFinished and, when
	 * reportEnabled is set, reports the loader's source data with the current time.
	 */
	private void loadAndReport(AdLoader loader) {
		if (loader.started) {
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
	}

	// Unlinks the loader from this chain, or hands it to the chain that owns it.
	private void detachLoader(AdLoader loader, boolean flag) {
		if (loader == null) {
			return;
		}
		// Only the owning chain edits a loader's links, so a loader owned elsewhere is passed to
		// its owner together with the cancel flag.
		AdLoadChain chain = loader.getOwnerChain();
		if (chain != this) {
			if (chain != null) {
				chain.detachLoader(loader, flag);
			} else {
				// An unowned loader that still has links is only noted in logBuffer; its links are
				// left as they are.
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
				// loader1 is only reassigned on a match, so if it still equals headLoader the
				// loader was not in this list and nothing is unlinked.
				if (loader1 == headLoader) {
					loader1 = null;
				}
			}
			if (loader1 != null) {
				// Removing the head moves headLoader to the next node; removing the tail moves
				// tailLoader back and cuts the old predecessor's next link; a middle node is
				// spliced out on both sides.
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
				// Clearing both links lets the loader be linked again at a new place, as
				// insertLoader does right after.
				loader1.setPrevious(null);
				loader1.setNext(null);
			}
			// The cancel runs for an owned loader even when it was not found in the list.
			if (flag) {
				loader.cancel();
			}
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

	/**
	 * Clearing listener makes dispatchError do nothing from here on; passing null to
	 * removeCallbacksAndMessages drops every pending callback and message on mainHandler.
	 */
	public void release() {
		released = true;
		listener = null;
		if (parent != null) {
			parent.release();
		}
		mainHandler.removeCallbacksAndMessages(null);
	}

	public boolean isChainEmpty() {
		var ret = headLoader == null;
		return ret;
	}

	public int getLevel() {
		var ret = versionCode;
		return ret;
	}

	public boolean canLoad(AdLoader loader) {
		var ret = loader.isLoadable();
		return ret;
	}

	/**
	 * Walks from head to the end; an empty chain gives 0.
	 */
	public int getChainLength() {
		int count = 0;
		for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
			count++;
		}
		return count;
	}

	/**
	 * Makes the loader both head and tail without unlinking the old nodes. For an unowned loader,
	 * removeLoader reaches detachLoader's unowned branch, which only logs; head and tail are then
	 * set again and the loader is attached to this chain.
	 */
	public void startChain(AdLoader loader) {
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
	}

	/**
	 * The loader is started later on AsyncExecutor2, not on the calling thread.
	 */
	public void postStart(AdLoader loader) {
		AsyncExecutor2.post(() -> runLoad(loader), false);
	}

	public long getRequestTime() {
		var ret = requestTime;
		return ret;
	}

	public String getPlacementId() {
		var ret = placementId;
		return ret;
	}

	/**
	 * Stops with false at the first disabled loader or the first ready one, so true means every
	 * loader is enabled and none is ready; an empty chain gives true.
	 */
	public boolean isAllReady() {
		AdLoader loader = headLoader;
		while (loader != null) {
			if (!loader.enabled) {
				return false;
			}
			if (!loader.ready) {
				loader = loader.getNext();
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * Zero-based position from the head. A loader not in the list gives the chain length rather
	 * than -1: in a chain A, B, asking for C returns 2. Only an empty chain gives -1.
	 */
	public int indexOfLoader(AdLoader loader) {
		if (headLoader == null) {
			return -1;
		}
		int index = 0;
		AdLoader loader1 = headLoader;
		while (loader1 != null) {
			if (loader1 != loader) {
				index++;
				loader1 = loader1.getNext();
			} else {
				return index;
			}
		}
		return index;
	}

	/**
	 * Flag 8, which tryUseCache sets on a cache hit, always gives 605. Otherwise the code is 503
	 * if lastFlag or waitFlag is set and -500 if both are false. The hint depends only on lastFlag
	 * and flag 8.
	 */
	public AdError2 createErrorResult(
			AdLoader loader, boolean lastFlag, boolean waitFlag) {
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
		return result;
	}

	/**
	 * Walks from the head to the target and returns false if a disabled loader or a ready,
	 * unexpired one comes first. It returns true on reaching the target, the end of the list, or a
	 * loader whose sequence is greater than the target's. headLoader must not be null unless
	 * loader is null.
	 */
	public boolean isHeadReachable(AdLoader loader) {
		AdLoader loader1 = headLoader;
		while (loader1 != loader) {
			if (!loader1.enabled) {
				return false;
			}
			if (loader1.ready && !loader1.expired) {
				return false;
			} else {
				loader1 = loader1.getNext();
				if (loader1 != null && loader1.getSequence() <= loader.getSequence()) {
					continue;
				}
				return true;
			}
		}
		return true;
	}

	public void setRequestTime(long value) {
		requestTime = value;
	}

	public void addObserver(Observer observer) {
	}

	public boolean isFinished() {
		var ret = finished;
		return ret;
	}

	public AdLoader obtainLoader(boolean withReport) {
		AdLoader loader = findLoaderInSlot(withReport, false);
		return loader;
	}

	/**
	 * Only a root chain starts, and only when verifyChain passes.
	 */
	public void requestAds() {
		if (parent == null) {
			if (verifyChain()) {
				AdLogger2.logInfo(logTag, logPrefix + StringDecoder.decode(""));
				onStart();
			}
		}
	}

	/**
	 * A null loader sorts first: null against non-null gives -1, the reverse gives 1, both null
	 * give 0. Otherwise priority decides, then rank, then sequence, and two non-null loaders never
	 * compare equal: equal sequences give -1, and priorities 2 against 1 give 1.
	 */
	public int compareLoaders(AdLoader loader1, AdLoader loader2) {
		int ret;
		if (loader1 == null || loader2 == null) {
			if (loader1 == null || loader2 != null) {
				if (loader1 == null && loader2 != null) {
					ret = -1;
				} else {
					ret = 0;
				}
			} else {
				ret = 1;
			}
		} else {
			if (loader1.getPriority() == loader2.getPriority()) {
				if (loader1.getRank() == loader2.getRank()) {
					ret = loader1.getSequence() > loader2.getSequence() ? 1 : -1;
				} else {
					ret = loader1.getRank() > loader2.getRank() ? 1 : -1;
				}
			} else {
				ret = loader1.getPriority() > loader2.getPriority() ? 1 : -1;
			}
		}

		return ret;
	}

	public void logEvent(String msg, AdLoader loader) {
		slot.registerLoader(msg, loader);
	}

	/**
	 * In a debug build a non-empty AdCacheChecker.pendingKey replaces the loader's request key and
	 * is also set as the loader slot's origin. An empty key returns false without a lookup.
	 */
	public boolean tryUseCache(AdLoader loader) {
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
				// A cache hit sets flag 8 and marks the loader shown, which createErrorResult
				// later turns into error code 605.
				loader.setFlag(8);
				loader.setShown(true);
				return true;
			}
			AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
		}
		return false;
	}

	public boolean isLoading() {
		var ret = loading;
		return ret;
	}

	public AdLoadChain getParent() {
		var ret = parent;
		return ret;
	}

	public void scheduleLoad(AdLoader loader) {
		AsyncExecutor2.post(() -> loadAndReport(loader), false);
	}

	/**
	 * Links after the current tail, which must exist whenever headLoader does. The index is taken
	 * after linking, so the nth loader added to a fresh chain gets index n-1.
	 */
	public void appendLoader(AdLoader loader) {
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
	}

	public AdLoader findLoader(AdLoader loader, boolean withReport) {
		AdLoader result = LoaderFactory2.pickLoader(adType, slot, loader, withReport);
		return result;
	}

	public AdLoader[] findLoaders(AdLoader loader, boolean withReport) {
		AdLoader[] result = LoaderFactory2.selectLoaders(adType, slot, loader, withReport, false);
		return result;
	}

	public AdLoader peekBestLoader() {
		AdLoader loader = peekLoader(true);
		return loader;
	}

	/**
	 * Only logs the move and detaches the loader; the caller re-links it. The flag decides whether
	 * detachLoader cancels it.
	 */
	public void appendOrMove(AdLoader loader, boolean flag) {
		logBuffer.append(StringDecoder.decode("")).append(loader.getLoaderName())
				.append(StringDecoder.decode("")).append(loader.getSequence()).append(StringDecoder.decode(""));
		detachLoader(loader, flag);
	}

	/**
	 * Compares against the subclass's peekLoader(false) result, not against headLoader.
	 */
	public boolean isHead(AdLoader loader) {
		AdLoader head = peekLoader(false);
		boolean ret = head != null && head == loader;
		return ret;
	}

	public LoaderSlot createFallback() {
		return null;
	}

	/**
	 * Writes each name from head through tail inclusive; stopping at tail keeps it finite even on
	 * a looped list.
	 */
	public void appendChain(AdLoader head, AdLoader tail) {
		while (head != null) {
			logBuffer.append(head.getLoaderName());
			logBuffer.append(StringDecoder.decode(""));
			if (head != tail) {
				head = head.getNext();
			} else {
				head = null;
			}
		}
	}

	public AdLoader findLoaderInSlot(boolean withReport, boolean bestOnly) {
		AdLoader loader = slot.selectBestLoader(withReport, bestOnly);
		return loader;
	}

	/**
	 * Only ready loaders count. A higher priority wins, then a higher rank, then a higher
	 * sequence; a full tie keeps the earlier one. With priorities 1, 3, 3 and ranks 0, 2, 5, the
	 * third wins. No ready loader gives null.
	 */
	public AdLoader findBestLoader(List<AdLoader> loaders) {
		if (loaders == null || loaders.size() == 0) {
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
		var ret = attached;
		return ret;
	}

	/**
	 * Any loader that fails canLoad makes the whole check false at once, with no report.
	 */
	public boolean verifyChain() {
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
					// After the cut, current is set to null, so the walk ends and the method
					// returns true.
					AdReporter.reportError(1, logBuffer.toString());
					current = null;
				} else {
					seen.add(current);
					current = current.getNext();
				}
			} else {
				return false;
			}
		}
		return true;
	}

	public String getAdType() {
		var ret = adType;
		return ret;
	}

	public void notifySlot(AdLoader loader) {
		getSlot().setPlacementId(placementId);
	}

	public void dispatchError(AdError2 error) {
		if (listener == null) {
			return;
		}
		listener.onAdError(error);
	}

	/**
	 * Returns the first loader that is not enabled, or null when every loader is enabled.
	 */
	public AdLoader getFirstUnstarted() {
		AdLoader loader = headLoader;
		while (loader != null) {
			if (!loader.enabled) {
				break;
			}
			loader = loader.getNext();
		}
		return loader;
	}

	/**
	 * The first pass skips negative prices. minPrice ends up holding the highest non-negative
	 * price, avgLabel its key, and maxPrice the mean. For {a:2, b:4, c:-1}: minPrice 4, avgLabel
	 * b, sum 6 over 2 entries, maxPrice 3. An empty map leaves resultMap null and the zero
	 * defaults.
	 */
	public void mergeBids(Map<String, Double> bidMap, AdLoadChain next) {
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
			// Writes the mean into the caller's map under one more key, so the second pass also
			// makes a record for it.
			bidMap.put(StringDecoder.decode(""), maxPrice);
			targetRecord = null;
			for (Map.Entry<String, Double> entry : bidMap.entrySet()) {
				String key = entry.getKey();
				SegmentResolver.SegmentRecord record;
				String tag = StringDecoder.decode("").equals(key)
						? StringDecoder.decode("") : key;
				// Without a next chain every key maps to a null record. With one, negative prices
				// are looked up at the highest price and marked, so their record's value becomes
				// avgLabel.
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
					// targetRecord is the first looked-up record, replaced by the record for
					// avgLabel's key when that key comes up; either may be null.
					if (targetRecord == null || key.equals(avgLabel)) {
						targetRecord = record;
					}
					if (record == null) {
						AdLogger2.logWarn(logTag, logPrefix
								+ StringDecoder.decode("") + avatarUrl + StringDecoder.decode("")
								+ tag + StringDecoder.decode("") + price + StringDecoder.decode(""));
						// A failed lookup registers the next chain's ad type with AddKeyHolder
						// instead of updating the slot.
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
			// With priority 0 every loader in this chain gets a record. The lookup uses its
			// config's placement id, while the record is applied under the loader's own placement
			// id; a fresh record from the summary values is used when none matches.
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
		// next and each of its parents get the same resultMap; targetRecord goes only to parents
		// that are PositionAdLoader, since temp moves up before the type check.
		AdLoadChain temp = next;
		while (temp != null) {
			temp.resultMap = resultMap;
			temp = temp.parent;
			if (temp instanceof PositionAdLoader) {
				((PositionAdLoader) temp).loadResult = targetRecord;
			}
		}
	}

	public void removeLoader(AdLoader loader) {
		appendOrMove(loader, true);
	}

	public int getPriority() {
		var ret = priority;
		return ret;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * The parent must have exactly this chain's runtime class; a subclass or superclass throws. A
	 * null parent fails at getClass.
	 */
	public void setParent(AdLoadChain parent) {
		if (parent.getClass() != getClass()) {
			IllegalArgumentException ret = new IllegalArgumentException(StringDecoder.decode(""));
			throw ret;
		}
		this.parent = parent;
	}

	public AdLoader createLoader(String name, int rank) {
		AdLoader loader = slot.createLoader(name, placementId, rank);
		return loader;
	}

	public boolean isReportEnabled() {
		var ret = reportEnabled;
		return ret;
	}

	/**
	 * Drops only the head reference; tailLoader and the nodes' links stay as they are.
	 */
	public void clearHead(boolean releaseHead) {
		if (headLoader == null) {
			return;
		}
		if (releaseHead) {
			headLoader.cancelLoad();
		}
		headLoader = null;
	}

	public boolean hasBiddingLoader() {
		var ret = getSlot() != null && getSlot().isStrategyEnabled(placementId);
		return ret;
	}

	/**
	 * Returns false at once when the slot's isFlagOne is off. It polls the config factory first,
	 * and only a loader owned by another slot leads to a second poll with the last argument false.
	 * That second loader starts the chain when there is no current loader, or when the current
	 * loader's priority is lower than the first polled one's. In that case the current loader is
	 * removed, logged under bidId and its session state updated first.
	 */
	public boolean tryLoad(AdLoader loader) {
		Account currentSlot = this.slot;
		if (currentSlot != null) {
			if (!currentSlot.isFlagOne()) {
				AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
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

								return true;
							}
						}
					}
				} else {
					AdLogger2.logDebug(logTag, logPrefix + StringDecoder.decode(""));
				}
			} else {
				// With no polled loader, a chain without a current loader may start from the
				// loader factory, but only when AdPoolManager allows showing at this position.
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
						return true;
					}
				} else if (!canShow) {
					AdLogger2.logInfo(logTag, StringDecoder.decode("") + currentSlot.getPositionTag() + StringDecoder.decode(""));
				}
			}
		}
		// True only when startChain ran with a new loader.
		return false;
	}

	/**
	 * Requests a fill only for a loader with this chain's placement id, load state 0 and a slot
	 * whose isFlagOne is on; placementId must not be null.
	 */
	public void onLoaded(@Nullable AdLoader loader) {
		if (loader == null) {
			return;
		}
		if (getPlacementId().equals(loader.getPlacementId())
				&& loader.getLoadState() == 0
				&& slot != null
				&& slot.isFlagOne()) {
			loader.requestFill();
		}
	}

	public Account getSlot() {
		var ret = slot;
		return ret;
	}

	/**
	 * A loader that is already the head is left alone. Otherwise it is detached without cancelling
	 * and placed in front; with an empty list it becomes both head and tail.
	 */
	public void insertLoader(AdLoader loader) {
		logBuffer.append(StringDecoder.decode("")).append(loader.getLoaderName())
				.append(StringDecoder.decode("")).append(loader.getSequence()).append(StringDecoder.decode(""));
		if (loader == headLoader) {
			return;
		}
		logBuffer.append(StringDecoder.decode(""));
		appendOrMove(loader, false);
		AdLoader head = headLoader;
		if (head != null) {
			head.setPrevious(loader);
			loader.setNext(head);
			// When the old head had no successor, it becomes the tail.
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
	}

	public boolean isLocked() {
		var ret = locked;
		return ret;
	}

	/**
	 * Error 515 reaches the listener only if release has not cleared it; the fill report needs a
	 * loader and passes the slot's request, or null when there is no slot.
	 */
	public void reportBidding(AdLoader loader) {
		AdError2 error = new AdError2();
		error.setCode(515);
		error.setMessage(StringDecoder.decode(""));
		dispatchError(error);
		if (loader == null) {
			return;
		}
		SessionState source = loader.getSessionState();
		AdReporter.reportAdFill(source, slot != null ? slot.getAdRequest() : null, 515, StringDecoder.decode(""));
	}
}
