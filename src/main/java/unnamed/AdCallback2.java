/*
 * By default onBeanLoaded forwards the config to loadAd, which does nothing, and isCallbackDone
 * reports false unless it is overridden.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * Told how the request for an ad position's config ended: the config ({@link #onBeanLoaded},
 * which its receivers also call {@link #loadAd}), or an error code and message.
 */
public interface AdCallback2 {

    void onError(int code, String msg);

    default void onBeanLoaded(PositionConfigBean bean) {
        loadAd(bean);
    }

    default void loadAd(PositionConfigBean bean) {
    }

    /** Whether this callback has had its answer (a config or an error). */
    default boolean isCallbackDone() {
        return false;
    }
}
