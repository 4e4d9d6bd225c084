/*
 * A LiveData Observer whose tag is null unless an implementation overrides getTag.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.lifecycle.Observer;

import unnamed.ObserverTag;

public interface NetworkObserver<T> extends Observer<T> {

    default ObserverTag<?> getTag() {
        return null;
    }
}
