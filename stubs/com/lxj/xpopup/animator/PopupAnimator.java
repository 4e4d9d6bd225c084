// Stand-in for the XPopup library (com.lxj:xpopup), which no registry serves: the base of a popup's show/dismiss animation.
package com.lxj.xpopup.animator;

import android.view.View;
import android.view.ViewPropertyAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public abstract class PopupAnimator {
    public View target;
    public int animationDuration;
    public PopupAnimation popupAnimation;
    /** True while a show animation runs. */
    public boolean isShowing;

    public PopupAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        this.target = target;
        this.animationDuration = animationDuration;
        this.popupAnimation = popupAnimation;
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    /** Marks {@link #isShowing} for the run of {@code animator}. */
    protected ViewPropertyAnimator prepareAnimator(ViewPropertyAnimator animator) {
        return animator.withStartAction(() -> isShowing = true).withEndAction(() -> isShowing = false);
    }
}
