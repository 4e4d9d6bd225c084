/*
 * A base fragment that inflates the layout the subclass names and calls two hooks at fixed points
 * in the lifecycle. registerEvents runs once per instance from onCreate. attachOverlay runs from
 * onViewCreated, so it runs again each time the view is recreated, for example on a return from
 * the back stack.
 */
package com.talratra.guang.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The SDK's base fragment: it shows the subclass's layout, registers the subclass's event
 * subscriptions once when created, and lets it add what it lays over the window once its view
 * is there.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The layout inflated in onCreateView. It must be a valid layout resource, or inflation
     * throws.
     */
    protected abstract int getLayoutId();

    /** Subscribes to the events the fragment hears; called once, when it is created. */
    public void registerEvents() {
    }

    /** Adds what the fragment lays over the window; called when its view is created. */
    public void attachOverlay() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the fragment is already in the created state when
        // subclasses subscribe.
        registerEvents();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super, once the view exists. It repeats on every new view, so overlay
        // code has to cope with being called more than once.
        attachOverlay();
    }
}
