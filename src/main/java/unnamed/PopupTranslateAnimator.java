/*
 * Slides a popup view in from one screen edge and back out along the same axis. initAnimator runs
 * once, recording the view's resting translation as startX/startY, pushing the view off-screen,
 * and recording that position as targetX/targetY. animateShow animates back to the start values,
 * and animateDismiss animates out to the target values. Animation types other than the four
 * translate variants do nothing here.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupTranslateAnimator extends com.lxj.xpopup.animator.PopupAnimator {
    public float startX, startY, targetX, targetY;
    public boolean initialized = false;

    public PopupTranslateAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    private void applyTranslationOffset() {
        switch (popupAnimation) {
            // Left case: a translation of minus the right edge (for example -300 when right is
            // 300) puts the view's right edge at x = 0.
            case TranslateFromLeft -> target.setTranslationX(-target.getRight());
            case TranslateFromTop -> target.setTranslationY(-target.getBottom());
            // Right case: with parent width 1080 and left 100, a translation of 980 puts the
            // view's left edge on the parent's right edge.
            case TranslateFromRight -> target.setTranslationX(((View) target.getParent()).getMeasuredWidth() - target.getLeft());
            case TranslateFromBottom -> target.setTranslationY(((View) target.getParent()).getMeasuredHeight() - target.getTop());
            default -> {
            }
        }
    }

    @Override
    public void animateShow() {
        // Returns early when isShowing is already set.
        if (isShowing) return;
        ViewPropertyAnimator animator = null;
        switch (popupAnimation) {
            case TranslateFromLeft -> {
                // Off-screen targets are recomputed from the current layout before each show, so a
                // later dismiss leaves by the current bounds.
                targetX = -target.getRight();
                animator = target.animate().translationX(startX);
            }
            case TranslateFromTop -> {
                targetY = -target.getBottom();
                animator = target.animate().translationY(startY);
            }
            case TranslateFromRight -> {
                targetX = ((View) target.getParent()).getMeasuredWidth() - target.getLeft();
                animator = target.animate().translationX(startX);
            }
            case TranslateFromBottom -> {
                targetY = ((View) target.getParent()).getMeasuredHeight() - target.getTop();
                animator = target.animate().translationY(startY);
            }
            default -> {
            }
        }
        if (animator != null) {
            // Showing takes 80% of animationDuration, e.g. 240 ms when the duration is 300.
            prepareAnimator(animator.setInterpolator(new FastOutSlowInInterpolator()).setDuration((long) (animationDuration * 0.8)).withLayer()).start();
        }
    }

    @Override
    public void initAnimator() {
        // The guard stops a second call from taking the off-screen translation as the new start
        // position.
        if (!initialized) {
            startX = target.getTranslationX();
            startY = target.getTranslationY();
            applyTranslationOffset();
            targetX = target.getTranslationX();
            targetY = target.getTranslationY();
            initialized = true;
        }
    }

    @Override
    public void animateDismiss() {
        ViewPropertyAnimator animator = null;
        switch (popupAnimation) {
            case TranslateFromLeft, TranslateFromRight -> animator = target.animate().translationX(targetX);
            case TranslateFromTop, TranslateFromBottom -> animator = target.animate().translationY(targetY);
            default -> {
            }
        }
        if (animator != null) {
            animator.setInterpolator(new FastOutSlowInInterpolator()).setDuration(animationDuration).withLayer().start();
        }
    }
}
