// Stand-in for the XPopup library (com.lxj:xpopup), which no registry serves.
// A popup is a full-window layer added to the host activity's decor view: it inflates
// getImplLayoutId() once, runs onCreate() on the first show, onShow() on each show and
// onDismiss() when it is removed; touching outside the content or pressing back dismisses it
// when the builder allows that. No animations.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public boolean isDestroyOnDismiss = false;
    public int shadowBgColor = Color.parseColor("#7F000000");
    /**
     * Never read here, so the popup appears and leaves without motion whatever kind is set, while
     * XPopup picks its show and dismiss animation from it.
     */
    public PopupAnimation popupAnimation = null;
    public SimpleCallback popupCallback = null;

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private View implView;
    private boolean created;
    private boolean showing;
    private LifecycleEventObserver hostObserver;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** The layout of the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** Where the content sits in the window; subclasses place it. */
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        int width = getPopupWidth() > 0 ? getPopupWidth()
                : getMaxWidth() > 0 ? getMaxWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /** Back pressed while showing: return true when the popup handled it itself. */
    protected boolean onBackPressed() {
        return false;
    }

    public boolean isDismissOnTouchOutside() {
        return isDismissOnTouchOutside;
    }

    public View getPopupImplView() {
        return implView;
    }

    public View getPopupContentView() {
        return implView;
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    private Activity hostActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = hostActivity();
        if (activity == null || activity.isFinishing()) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                implView.setClickable(true);
                addView(implView, createContentLayoutParams());
            }
            setBackgroundColor(shadowBgColor);
            setOnClickListener(v -> {
                if (isDismissOnTouchOutside()) dismiss();
            });
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
            if (popupCallback != null) popupCallback.onCreated(this);
            if (activity instanceof ComponentActivity) {
                hostObserver = (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) destroy();
                };
                ((ComponentActivity) activity).getLifecycle().addObserver(hostObserver);
            }
        }
        beforeShow();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        // the back key reaches the showing popup's own view (the host's own onBackPressed() calls stay the host's)
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && !onBackPressed() && isDismissOnBackPressed) dismiss();
            return true;
        });
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        if (popupCallback != null) popupCallback.onShow(this);
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        beforeDismiss();
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        if (popupCallback != null) popupCallback.onDismiss(this);
        if (isDestroyOnDismiss) destroy();
    }

    /**
     * The action runs at once after dismiss(), since nothing animates here, whereas XPopup runs it
     * only once its dismiss animation has ended.
     */
    public void dismissWith(Runnable after) {
        dismiss();
        if (after != null) after.run();
    }

    public void delayDismiss(long delay) {
        postDelayed(this::dismiss, delay);
    }

    public void toggle() {
        if (showing) dismiss();
        else show();
    }

    public void destroy() {
        if (showing) dismiss();
        if (!created || lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) return;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        Activity activity = hostActivity();
        if (hostObserver != null && activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getLifecycle().removeObserver(hostObserver);
        }
        onDestroy();
    }
}
