/*
 * A chainable contract: callers attach success, error and state observers, then call enqueue to
 * send the request. Every observe and bind method returns the call itself.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

/**
 * A request sent in the background whose outcome (data, error, state) is observed through live
 * data, optionally tied to a lifecycle that cancels it.
 */
public interface EnqueueCall<T> {

    void enqueue();

    EnqueueCall<T> bindLifecycle(@NonNull LifecycleOwner lifecycleOwner);

    EnqueueCall<T> observeSuccess(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    /**
     * The Forever variants take no owner, so no lifecycle detaches them.
     */
    EnqueueCall<T> observeSuccessForever(@NonNull Observer<T> observer);

    EnqueueCall<T> observeError(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer);

    EnqueueCall<T> observeErrorForever(@NonNull Observer<NetworkError> observer);

    /**
     * State observers use NetworkObserver rather than the plain Observer used for data and errors.
     */
    EnqueueCall<T> observeState(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer);

    EnqueueCall<T> observeStateForever(@NonNull NetworkObserver<NetworkState> observer);
}
