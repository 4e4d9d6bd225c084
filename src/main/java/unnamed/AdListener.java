/*
 * Maps the SDK's event names onto AdListener3's events, so a listener that overrides only the base
 * events still hears every one. The start and sign-in answers do nothing by default.
 */
package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/**
 * The ad SDK's listener: {@link AdListener3}'s ad events under the further names the SDK's loaders
 * and adapters call, plus the answers of the SDK's start and sign-in (user info, the sign-in result).
 */
public interface AdListener extends AdListener3 {

    default void onAdStarted() {
        onVideoStarted();
    }

    /**
     * The info object is ignored.
     */
    default void onAdShown(Object info) {
        onAdShowed();
    }

    /**
     * Goes through onAdExposure, which in turn reaches onAdShowed.
     */
    default void onAdExposed() {
        onAdExposure();
    }

    default void onAdRewarded() {
        onRewardFinish();
    }

    default void onAdDismissed() {
        onAdClosed();
    }

    default void onAdCompleted() {
        onVideoFinish();
    }

    default void onUserInfo(UserInfo info) {
    }

    default void onResult(Document document) {
    }
}
