/*
 * Callbacks for a view transition: progress, visibility change, start, finish, and the MagicalView
 * being ready.
 */
package unnamed;

import com.luck.picture.lib.magical.MagicalView;

public interface SplashAdListenerCallback {
    void onProgress(float progress);
    void onVisibilityChanged(boolean visible);
    void onStart();
    void onFinish();
    void onViewReady(MagicalView contentView, boolean zoomParentView);
}
