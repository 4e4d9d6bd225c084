/*
 * Animates a view's translationY with an OverScroller, one step per animation frame. Each start
 * method aborts any running scroll, starts a new one and posts this runnable. run then moves the
 * view on each frame and reposts itself until the scroll ends. It then tells the listener the view
 * settled, and whether it settled open or closed. That outcome depends on whether the last start
 * was a snap (smoothScrollTo, scrollToWithEvent) or resetPosition.
 */
package unnamed;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class ViewScroller implements Runnable {
    public ScrollListener listener;
    public OverScroller scroller;
    private final CoordinatorLayout parent;
    private final View content;
    /**
     * Not used for movement; it is only passed through to onScrolled.
     */
    private View boundView;
    private boolean isSnapping;

    public ViewScroller(CoordinatorLayout coordinatorLayout, View view) {
        parent = coordinatorLayout;
        content = view;
        scroller = new OverScroller(view.getContext());
    }

    @Override
    public void run() {
        // computeScrollOffset returns true while the scroll is running; each frame applies the
        // current y and reposts, so the loop stops by itself once it finishes.
        if (scroller.computeScrollOffset()) {
            content.setTranslationY(scroller.getCurrY());
            ViewCompat.postOnAnimation(content, this);
        } else {
            scroller.abortAnimation();
            if (listener != null) {
                listener.onSettled();
                if (isSnapping) {
                    listener.onSettleOpen();
                } else {
                    listener.onSettleClose();
                }
            }
        }
    }

    public void smoothScrollTo(int y) {
        isSnapping = true;
        scroller.abortAnimation();
        // Moves to the absolute target y as a delta from the current translation: from 40 to y =
        // 200 is a delta of 160 over 100 ms. The int casts truncate fractional translations.
        scroller.startScroll(0, (int) content.getTranslationY(), 0, (int) (y - content.getTranslationY()), 100);
        ViewCompat.postOnAnimation(content, this);
    }

    public void setBoundView(View view) {
        boundView = view;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void resetPosition() {
        isSnapping = false;
        float scrollY = content.getTranslationY();
        scroller.abortAnimation();
        // Returns the translation to 0 over 200 ms, and the settle then reports closed.
        scroller.startScroll(0, (int) scrollY, 0, (int) -scrollY, 200);
        ViewCompat.postOnAnimation(content, this);
    }

    public void scrollToWithEvent(int y, float velocityX, float velocityY) {
        isSnapping = true;
        scroller.abortAnimation();
        // Here y is a relative distance, not a target: from 40 with y = 100 the view ends at 140.
        scroller.startScroll(0, (int) content.getTranslationY(), 0, y, 100);
        ViewCompat.postOnAnimation(content, this);
        if (listener != null) {
            // Called right after the scroll starts, before it settles.
            listener.onScrolled(content, boundView, velocityX, velocityY);
        }
    }

    public interface ScrollListener {
        void onSettleOpen();

        void onSettled();

        void onScrolled(View content, View boundView, float velocityX, float velocityY);

        void onSettleClose();
    }
}
