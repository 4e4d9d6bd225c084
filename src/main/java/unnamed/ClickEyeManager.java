/*
 * A process-wide singleton that holds a splash ad, its view and a decor view between bind and
 * hide, and shrinks a splash container toward its bottom-right corner over 300 ms. show does
 * nothing until setReadyToShow(true) has been called. After that, showing stays true until hide,
 * which also removes the bound view from its parent and clears every field, including the ready
 * flag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 点睛广告管理器：开屏广告关闭时，把开屏 view 缩小到屏幕右下角，缩完后交给广告 SDK 显示点睛 view。
 */
public class ClickEyeManager {

    public interface ShowCallback {
        void onShow();

        void onProgress(int progress);
    }

    private static final long ANIMATION_DURATION = 300L;
    private static final float SMALL_SIZE_RATIO = 0.3f;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ClickEyeManager instance;

    private CSJSplashAd splashAd;
    private View splashView;
    private View decorView;
    private boolean readyToShow;
    private boolean showing;

    private ClickEyeManager() {
    }

    public static ClickEyeManager getInstance() {
        if (instance == null) {
            synchronized (ClickEyeManager.class) {
                if (instance == null) {
                    instance = new ClickEyeManager();
                }
            }
        }
        return instance;
    }

    public void bind(CSJSplashAd ad, View splashView, View decorView) {
        this.splashAd = ad;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    public void setReadyToShow(boolean readyToShow) {
        this.readyToShow = readyToShow;
    }

    public boolean isShowing() {
        return showing;
    }

    /** 把开屏 view 缩小到右下角，缩完后回调 onShow。 */
    public void show(final View splashContainer, ViewGroup group, final ShowCallback callback) {
        if (!readyToShow || splashContainer == null || group == null) {
            return;
        }
        showing = true;
        // Uses the decor view's width when one is bound and already laid out, otherwise the width
        // of group.
        int screenWidth = decorView != null && decorView.getWidth() > 0 ? decorView.getWidth() : group.getWidth();
        int viewWidth = splashContainer.getWidth();
        // Target scale that makes the container SMALL_SIZE_RATIO of the screen width, capped at 1.
        // A screen 1080 wide and a view 1080 wide give 0.3. A view 200 wide gives 324 / 200 =
        // 1.62, capped to 1, so it does not shrink. A view not yet laid out (width 0) falls back
        // to 0.3.
        final float endScale = viewWidth > 0 ? Math.min(1f, screenWidth * SMALL_SIZE_RATIO / viewWidth) : SMALL_SIZE_RATIO;
        splashContainer.setPivotX(viewWidth);
        splashContainer.setPivotY(splashContainer.getHeight());
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            // Linear from 1 at progress 0 to endScale at 100; with endScale 0.3, progress 50 gives
            // 1 − 0.7 × 0.5 = 0.65.
            float scale = 1f - (1f - endScale) * progress / 100f;
            splashContainer.setScaleX(scale);
            splashContainer.setScaleY(scale);
            if (callback != null) {
                callback.onProgress(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onShow();
                }
            }
        });
        animator.start();
    }

    /** 移除缩小的开屏 view，清空绑定。 */
    public void hide() {
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        showing = false;
        readyToShow = false;
        splashAd = null;
        splashView = null;
        decorView = null;
    }
}
