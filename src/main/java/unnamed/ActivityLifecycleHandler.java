/*
 * Wraps an AdPlatformConfig as an AdConfig and merges overlapping initialization requests. The
 * first initSdk caller starts sessionProvider.initialize, while callers arriving before it
 * finishes are queued in pendingCallbacks and return at once. When the provider reports back,
 * dispatchResult records the outcome, clears inProgress, notifies the first caller's callback and
 * then drains the queue with the same result. Name, token and resume handling pass straight
 * through to the provider.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 借助 AdPlatformConfig 完成初始化的 AdConfig 实现。
 * 初始化进行中时再次调用 load，回调会被暂存，待结果返回后一并通知。
 */
public class ActivityLifecycleHandler extends AdConfig {

	// 依赖接口
	private final AdPlatformConfig sessionProvider;

	// 标记初始化是否正在进行
	private final AtomicBoolean inProgress;
	// 初始化进行期间传入的回调
	private final List<AdInitCallback> pendingCallbacks;

	public ActivityLifecycleHandler(AdPlatformConfig sessionProvider) {
		this.sessionProvider = sessionProvider;
		this.inProgress = new AtomicBoolean();
		this.pendingCallbacks = new ArrayList<>();
	}

	/**
	 * 初始化方法 (空实现)
	 */
	@Override
	@Deprecated
	public void preInit(Context context, AdConfig3 config) {
	}

	/**
	 * 将 Activity 交给 sessionProvider 处理。
	 */
	@Override
	public void checkPermissions(Activity activity) {
		sessionProvider.resume(activity);
	}

	public boolean isReady() {
		// 始终返回 true
		return true;
	}

	@Override
	public String getName() {
		return sessionProvider.getPlatformName();
	}

	public String getToken() {
		String token = sessionProvider.getToken();
		return token;
	}

	/**
	 * 启动初始化；若初始化已在进行中，则只把回调加入等待列表。
	 */
	@Override
	public void initSdk(Context context, AdConfig3 config, final AdInitCallback callback) {
		AdLogger2.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + this.getToken());
		// 使用 compareAndSet 来原子性地检查和设置标志
		synchronized (pendingCallbacks) {
			// Only the caller that flips inProgress from false to true triggers initialize. The
			// lock is shared with dispatchResult, so the flag is never changed there while a
			// callback is being queued.
			if (!inProgress.compareAndSet(false, true)) {
				pendingCallbacks.add(callback);
				AdLogger2.logDebug(StringDecoder.decode(""),
						StringDecoder.decode("") + this.getToken() + StringDecoder.decode(""));
				return; // 任务正在进行中，将回调添加到列表后直接返回
			}
		}

		// 第一次调用，正式执行任务，并传递统一的结果处理程序
		sessionProvider.initialize(context, config, (success, token) -> {
			// 收到结果后统一分发给当前回调和等待中的回调
			dispatchResult(callback, success, token);
		});
	}

	/**
	 * 统一处理所有回调的方法
	 */
	private void dispatchResult(AdInitCallback currentCallback, boolean success, String token) {
		// 收到结果，更新状态
		if (success) {
			this.markInitialized();
		} else {
			// A failed run leaves the inherited initialized flag false.
			this.initialized = false;
		}
		// 重置标志位，允许未来可以再次初始化
		synchronized (pendingCallbacks) {
			// Clearing the flag before any callback runs means a callback that calls initSdk again
			// starts a fresh run instead of being queued.
			inProgress.set(false);
		}

		// 首先通知自己的回调
		if (currentCallback != null) {
			currentCallback.onResult(success, token);
		}

		// 在同步块中遍历并清空列表，通知所有等待中的回调
		synchronized (pendingCallbacks) {
			// Queued callbacks get the same success and token as the first caller, in arrival
			// order. Clearing the list keeps any of them from being notified twice.
			if (pendingCallbacks.size() > 0) {
				for (AdInitCallback pending : pendingCallbacks) {
					pending.onResult(success, token);
				}
				pendingCallbacks.clear();
			}
		}
		AdLogger2.logDebug(StringDecoder.decode(""),
				StringDecoder.decode("") + this.getToken() + StringDecoder.decode(""));
	}
}
