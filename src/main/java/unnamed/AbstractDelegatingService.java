/*
 * Runs a subclass's work on a background thread while a private Guava AbstractService tracks the
 * lifecycle state. Every public Service method forwards to that delegate and returns this object
 * where a Service is returned. When startAsync is called, the delegate hands a runnable to
 * executor(). That runnable calls startUp, reports started, runs doStart until it returns, then
 * calls shutDown and reports stopped. A failure along the way reports failed instead. A stop
 * request reaches the subclass only through doCancelStart, so doStart must return on its own for
 * the service to terminate.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.AbstractService;
import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.util.concurrent.Service;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 在单独线程中运行的服务基类，生命周期状态由内部委托服务管理
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class AbstractDelegatingService implements Service {
    /**
     * 实际管理生命周期状态的内部服务，本类的 Service 方法都委托给它
     */
    private final Service delegate = new AbstractService() {
        @Override
        public String toString() {
            // Guava builds its state-transition and error messages from the delegate's toString,
            // so this makes them show the outer service's name and state rather than an anonymous
            // class.
            return AbstractDelegatingService.this.toString();
        }

        @Override
        public void doStop() {
            // Guava calls doStop when stopAsync arrives while starting or running. Only
            // doCancelStart runs here and no stop is reported. The runner thread reports stopped
            // only after doStart returns, so doCancelStart must make doStart end.
            AbstractDelegatingService.this.doCancelStart();
        }

        @Override
        public final void doStart() {
            // Guava invokes doStart at most once per instance, because startAsync only acts from
            // NEW. So execute runs once, and with the default executor() this creates exactly one
            // thread per service.
            ThreadUtils2.renamingDecorator(AbstractDelegatingService.this.executor(), new Supplier<String>() {
                @Override
                public String get() {
                    return AbstractDelegatingService.this.serviceName();
                }
            }).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AbstractDelegatingService.this.startUp();
                        notifyStarted();
                        // If stopAsync arrived during startUp, notifyStarted moves the state to
                        // STOPPING instead of RUNNING. In that case doStart is skipped and the
                        // code goes straight to shutDown and notifyStopped.
                        if (isRunning()) {
                            try {
                                AbstractDelegatingService.this.doStart();
                            } catch (Throwable t) {
                                try {
                                    // Cleanup still runs when doStart throws. Its own error is
                                    // only logged, so the failure reported afterwards is doStart's
                                    // original throwable.
                                    AbstractDelegatingService.this.shutDown();
                                } catch (Exception shutdownError) {
                                    AbstractDelegatingService.getLogger()
                                            .log(Level.WARNING,
                                            "Error while attempting to shut down the service after failure.",
                                            shutdownError);
                                }
                                notifyFailed(t);
                                return;
                            }
                        }
                        // Reached after doStart returns normally or when it was skipped. An
                        // exception from startUp or from this shutDown call lands in the outer
                        // catch and marks the service failed.
                        AbstractDelegatingService.this.shutDown();
                        notifyStopped();
                    } catch (Throwable t) {
                        notifyFailed(t);
                    }
                }
            });
        }
    };

    private static final Logger logger = Logger.getLogger(AbstractDelegatingService.class.getName());

    /**
     * 获取日志记录实例
     */
    public static Logger getLogger() {
        return logger;
    }

    /**
     * 返回服务的名称，默认为类的简单名
     */
    public String serviceName() {
        return getClass().getSimpleName();
    }

    /**
     * 服务停止时调用，默认无操作，子类可以重写
     */
    @Beta
    public void doCancelStart() {
    }

    /**
     * 服务运行的主体，在后台线程中于 startUp 之后调用，返回后服务随即停止
     */
    public abstract void doStart() throws Exception;

    @Override
    public final boolean isRunning() {
        return delegate.isRunning();
    }

    /**
     * 服务名称以及当前状态
     */
    @Override
    public String toString() {
        return serviceName() + " [" + state() + "]";
    }

    @Override
    public final void addListener(Listener listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public final State state() {
        return delegate.state();
    }

    @Override
    public final void awaitRunning() {
        delegate.awaitRunning();
    }

    @Override
    public final Throwable failureCause() {
        return delegate.failureCause();
    }

    @Override
    public final void awaitRunning(long timeout, TimeUnit unit) throws TimeoutException {
        delegate.awaitRunning(timeout, unit);
    }

    @CanIgnoreReturnValue
    @Override
    public final Service startAsync() {
        delegate.startAsync();
        // Returns this object, not the delegate, so chained calls keep using the subclass's
        // overrides such as toString.
        return this;
    }

    @Override
    public final void awaitTerminated() {
        delegate.awaitTerminated();
    }

    @Override
    public final void awaitTerminated(long timeout, TimeUnit unit) throws TimeoutException {
        delegate.awaitTerminated(timeout, unit);
    }

    @CanIgnoreReturnValue
    @Override
    public final Service stopAsync() {
        delegate.stopAsync();
        return this;
    }

    /**
     * 默认为每次执行新建一个以服务名称命名的线程
     */
    public Executor executor() {
        // Each execute call starts a fresh thread named by serviceName(); override to supply a
        // pool or another threading policy.
        return new Executor() {
            @Override
            public void execute(Runnable runnable) {
                ThreadUtils2.newThread(serviceName(), runnable)
                        .start();
            }
        };
    }

    /**
     * 停止或清理该服务使用的资源
     *
     * 该方法在服务运行结束或失败后，
     * 但分派停止和失败事件之前
     * 由托管服务线程调用
     *
     * 默认无操作，子类可以重写这个方法
     * @throws Exception
     */
    public void shutDown() throws Exception {
    }

    /**
     * 在服务进入运行状态之前，由托管服务线程调用以执行启动工作
     *
     * 默认无操作
     *
     * @throws Exception
     */
    public void startUp() throws Exception {
    }

}
