/*
 * Wraps one Retrofit Call and publishes its outcome through three LiveData channels: request
 * state, the response body and a NetworkError. Each channel is created by the first observe method
 * that needs it, so observers must be registered before enqueue, and a channel with no observer
 * drops its result. enqueue sets LOADING at once, then Retrofit's callback hands each result to
 * the supplied executor, whose task sets the values. bindLifecycle ties the request to an owner,
 * so that owner's destruction cancels it and drops every channel.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.net.UnknownHostException;
import java.util.concurrent.Executor;

import unnamed.StringDecoder;
import unnamed.EnqueueCall;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnqueueCallImpl<T> implements EnqueueCall<T> {
    private final Executor executor;
    /**
     * A Retrofit Call can be enqueued only once, so each instance serves a single request.
     */
    public final Call<T> call;
    public MutableLiveData<T> successData;
    public MutableLiveData<NetworkError> errorData;
    public MutableLiveData<NetworkState> stateData;

    public EnqueueCallImpl(Executor executor, Call<T> call) {
        this.executor = executor;
        this.call = call;
    }

    /**
     * Nulling the channels makes any handler task that runs later publish nothing; observers
     * already attached stay on the discarded LiveData objects.
     */
    public void cancelAndReset() {
        call.cancel();
        successData = null;
        errorData = null;
        stateData = null;
    }

    @Override
    public EnqueueCall<T> observeStateForever(@NonNull NetworkObserver<NetworkState> observer) {
        if (stateData == null) {
            stateData = new MutableLiveData<>();
        }
        stateData.observeForever(observer);
        return this;
    }

    /**
     * Lets the anonymous Callback reach the outer executor field.
     */
    public static Executor getExecutor(EnqueueCallImpl impl) {
        return impl.executor;
    }

    @Override
    public EnqueueCall<T> observeError(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer) {
        if (errorData == null) {
            errorData = new MutableLiveData<>();
        }
        errorData.observe(owner, observer);
        return this;
    }

    @Override
    public EnqueueCall<T> observeErrorForever(@NonNull Observer<NetworkError> observer) {
        if (errorData == null) {
            errorData = new MutableLiveData<>();
        }
        errorData.observeForever(observer);
        return this;
    }

    @Override
    public void enqueue() {
        // setValue must run on the main thread, so enqueue must be called there, and the executor
        // must also run its tasks there.
        if (stateData != null) {
            stateData.setValue(NetworkState.LOADING);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                T data = response.body();
                // A 2xx response with a null body counts as a failure, e.g. HTTP 204 No Content
                // takes the error path with code 204.
                if (response.isSuccessful() && data != null) {
                    getExecutor(EnqueueCallImpl.this).execute(() -> handleSuccess(data));
                    return;
                }
                // Attaching the HTTP code lets error observers tell, say, a 404 from a 500.
                NetworkError error = new NetworkError(StringDecoder.decode(""));
                error.setCode(response.code());
                // Routing through onFailure delivers non-2xx responses on the executor, the same
                // way as transport failures.
                onFailure(call, error);
            }

            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable throwable) {
                getExecutor(EnqueueCallImpl.this).execute(() -> handleError(throwable));
            }

            // The fields are read when the task runs, so a cancelAndReset that came first makes
            // this publish nothing.
            private void handleSuccess(T data) {
                if (stateData != null) {
                    stateData.setValue(NetworkState.SUCCESS);
                }
                if (successData != null) {
                    successData.setValue(data);
                }
            }

            // ERROR is published on the state channel even when no error observer exists.
            private void handleError(Throwable t) {
                if (stateData != null) {
                    stateData.setValue(NetworkState.ERROR);
                }
                if (errorData != null) {
                    // A NetworkError, including the one built for non-2xx responses, passes
                    // through with its code. An UnknownHostException gets a fixed message, and
                    // anything else is wrapped as the cause with code 0.
                    if (t instanceof NetworkError) {
                        NetworkError error = (NetworkError) t;
                        errorData.setValue(error);
                        return;
                    }
                    if (t instanceof UnknownHostException) { // 处理域名访问异常
                        errorData.setValue(new NetworkError(StringDecoder.decode("")));
                        return;
                    }
                    errorData.setValue(new NetworkError(t));
                }
            }
        });
    }

    @Override
    public EnqueueCall<T> bindLifecycle(@NonNull LifecycleOwner lifecycleOwner) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                // The observer removes itself before cancelling, so the cleanup runs only once per
                // bound owner.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycleOwner.getLifecycle().removeObserver(this); // 移除生命周期观察
                    cancelAndReset(); // 取消请求，并重置
                }
            }
        });
        return this;
    }

    @Override
    public EnqueueCall<T> observeSuccessForever(@NonNull Observer<T> observer) {
        if (successData == null) {
            successData = new MutableLiveData<>();
        }
        successData.observeForever(observer);
        return this;
    }

    @Override
    public EnqueueCall<T> observeState(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer) {
        if (stateData == null) {
            stateData = new MutableLiveData<>();
        }
        stateData.observe(owner, observer);
        return this;
    }

    @Override
    public EnqueueCall<T> observeSuccess(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        if (successData == null) {
            successData = new MutableLiveData<>();
        }
        successData.observe(owner, observer);
        return this;
    }
}
