/*
 * Moves a header view inside a CoordinatorLayout by changing its translationY between offsetLimit
 * and 0 in response to nested scrolling from a sibling. Upward pre-scrolls move the header up
 * first and consume the distance. Leftover downward scroll that the target could not use moves it
 * back toward 0. Fast upward flings from a NestedLinearLayout, and open() and close(), go to a
 * lazily created ViewScroller, whose events lock the header while it runs and are passed on to the
 * OffsetCallback and the public listener. layoutChild must run before open(), close() or
 * isHeaderHidden(), because it fills the weak references they read.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout;

import java.lang.ref.WeakReference;

import unnamed.AnalyticsConfig;
import unnamed.StringDecoder;
import unnamed.ViewScroller;

/**
 * 描述：
 *      用于实现 CoordinatorLayout 的嵌套滚动机制，通过嵌套滚动控制头部视图在 Y 轴上的位移。
 */
public class HeaderBehavior extends ViewOffsetBehavior{

    public final static int SHORT_DURATION = 300;
    public final static int LONG_DURATION = 600;

    private final static String TAG = StringDecoder.decode("");

    /**
     * Stays null after the no-argument constructor until the first layoutChild call supplies the
     * parent's context.
     */
    private Context context;
    /**
     * Weak references let the behavior reach its parent and header without keeping them alive;
     * they are replaced on every layout pass.
     */
    private WeakReference<CoordinatorLayout> layoutRef;
    private WeakReference<View> viewRef;

    /**
     * Created on first need by ensureScroller and then reused for every fling, open and close.
     */
    private ViewScroller scroller;

    private int touchSlop;
    private int minFlingVelocity;

    /**
     * Stamped on ACTION_DOWN and compared on ACTION_UP to drop very short taps.
     */
    private long touchDownTime;

    /**
     * Remembers whether the header was at the limit when the previous nested scroll stopped, so
     * onStopNestedScroll reports a newly reached limit only once.
     */
    private boolean wasCollapsed;
    /**
     * When false, onNestedScroll ignores leftover scroll while the header sits at the limit, so it
     * cannot be pulled back down from there.
     */
    private boolean nestedEnabled = true;


    /**
     * Raw vertical distance from the ACTION_DOWN point to the latest ACTION_MOVE; it is not
     * cleared on a new ACTION_DOWN, so it holds the previous gesture's value until the first move.
     */
    private int touchDeltaY;

    // 手指是否向上滑动
    private boolean canFling;

    /**
     * Last offset sent to the callback; repeated identical offsets are skipped.
     */
    private int lastOffset;
    /**
     * Lowest allowed translationY. It defaults to 0, which allows no movement until setOffsetLimit
     * is called.
     */
    private int offsetLimit;
    private OffsetCallback callback;
    public ViewScroller.ScrollListener offsetListener;

    private float initialRawY;

    /**
     * True from the first scroller onScrolled event until onSettled, and blocks nested scrolls so
     * touch input cannot fight the animation.
     */
    private boolean headerLocked;

    public HeaderBehavior() {
        initTouchConfig();
    }

    public HeaderBehavior(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        initTouchConfig();
    }

    private void initTouchConfig(){
        // Touch slop and fling velocity stay 0 until a context is known, so an unset
        // minFlingVelocity lets any non-zero fling speed pass the check.
        if (context == null) return; // 无参构造时在首次布局取到 context 后再初始化
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
    }

    /**
     * 处理当前文件调试日志打印相关操作
     * 
     * @param TAG 日志Tag
     * @param log 要打印的日志信息
     */
    private void logDebug(String TAG, String log) {
        if (AnalyticsConfig.INSTANCE.isDebugEnabled()) {
            Log.d(TAG, log);
        }
    }

    /**
     * 处理控制该View是否处于最大Y轴位移的位置操作
     * 
     * @param header
     * @return -- true已到达偏移上限, false未到达
     */
    private boolean isOffsetAtLimit(View header) {
        // Translation is negative while the header is moved up, so reaching or passing offsetLimit
        // counts as fully moved.
        return header.getTranslationY() <= getOffsetLimit();
    }

    /**
     * 处理判断当前View是否可以移动位置的操作
     * 
     * @param header 当前View对象
     * @param movingDy 当前移动的Y轴上的位置
     * @return -- true可以, false:不可以
     */
    private boolean canMoveBy(View header, float movingDy) {
        // Computes where the header would land after moving by movingDy. With limit -300 and
        // translation -100, movingDy 50 gives -150, which is in range; movingDy 250 gives -350,
        // which is out of range.
        int dy = (int) (header.getTranslationY() - movingDy);
        return dy >= getOffsetLimit() && dy <= 0;
    }

    /**
     * 处理判断target是否是{@link NestedLinearLayout}类型实例的操作
     * 
     * @param target
     * @return -- true: 是, false: 不是
     */
    private boolean isNestedLinearLayout(@NonNull View target) {
        return target instanceof NestedLinearLayout;
    }


    /**
     * 处理确保滑动的相关设置操作
     * 
     * @param parent
     * @param header
     */
    private void ensureScroller(@NonNull CoordinatorLayout parent, @NonNull View header) {
        // Lazily builds one scroller for this parent and header. Its listener keeps headerLocked
        // in step with the animation and forwards each event to offsetListener and, for settle
        // events, to callback.
        if (scroller == null) {
            scroller = new ViewScroller(parent, header);
            scroller.setListener(new ViewScroller.ScrollListener() {
                @Override public void onSettleOpen() {
                    if(offsetListener != null) {
                        offsetListener.onSettleOpen();
                    }
                    if(callback != null) {
                        callback.onExpanded();
                    }
                }

                @Override public void onSettled() {
                    // Releasing the lock here lets onStartNestedScroll and onNestedScroll accept
                    // input again.
                    headerLocked = false;
                    if(offsetListener != null) {
                        offsetListener.onSettled();
                    }
                }

                @Override public void onScrolled(View translate, View slideUp, float deltaX, float deltaY) {
                    headerLocked = true;
                    if(offsetListener != null) {
                        offsetListener.onScrolled(translate, slideUp, deltaX, deltaY);
                    }
                }

                @Override public void onSettleClose() {
                    if(offsetListener != null) {
                        offsetListener.onSettleClose();
                    }
                    if(callback != null) {
                        callback.onCollapsed();
                    }
                }
            });
        }
    }

    private int getOffsetLimit() {
        return offsetLimit;
    }

    private void dispatchOffset(int type, int offset) {
        // Without a callback nothing is recorded, so lastOffset only changes while a callback is
        // set.
        if(callback != null) {
            if(lastOffset == offset) {
                return;
            }
            logDebug(TAG, StringDecoder.decode("")  + offset + StringDecoder.decode("") + lastOffset);
            if(offset == 0) {
                callback.onCollapsed();
            }
            callback.onOffsetChanged(canFling, offset, type);
            lastOffset = offset;

            // An offset at or past the limit reports onExpanded and marks wasCollapsed, which
            // stops onStopNestedScroll from reporting the same state again.
            if(offset <= offsetLimit) {
                callback.onExpanded();
                wasCollapsed = true;
            }
        }
    }

    @Override public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        // Completes the deferred touch setup for instances built with the no-argument constructor.
        if (context == null) {
            context = parent.getContext();
            initTouchConfig();
        }
        layoutRef = new WeakReference<>(parent);
        viewRef = new WeakReference<>(child);
    }

    @Override public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        logDebug(TAG, StringDecoder.decode("")  + isHeaderHidden());
        // Only records gesture data; the interception decision itself is left to the parent class
        // except for very short taps.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN://当你手指按在屏幕上就会触发
                touchDownTime = SystemClock.currentThreadTimeMillis();
                initialRawY = ev.getRawY();

                logDebug(TAG, StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_MOVE://手指在屏幕上移动就会触发
                touchDeltaY = (int) (ev.getRawY() - initialRawY);
                logDebug(TAG, StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_CANCEL:
                logDebug(TAG, StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_UP://当你手指抬起来就会触发
                logDebug(TAG, StringDecoder.decode(""));
                long delta = SystemClock.currentThreadTimeMillis() - touchDownTime;
                logDebug(TAG, StringDecoder.decode("")  + delta);
                // A touch lifted within 10 ms of going down returns false at once, skipping the
                // fling-direction update and the parent class.
                if(delta < 10) {
                    return false;
                }
                break;
            default:
                break;
        }

        // 手指向上滑动时允许 fling
        canFling = touchDeltaY < 0;
        logDebug(TAG,  StringDecoder.decode("") + touchDeltaY + StringDecoder.decode("") + canFling);

        if(ev.getAction() == MotionEvent.ACTION_UP) {
            Math.abs(touchDeltaY);
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout,
                                           @NonNull View child,
                                           @NonNull View target,
                                           float velocityX,
                                           float velocityY,
                                           boolean consumed) {
        logDebug(TAG, StringDecoder.decode("") + velocityY);
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }


    /**
     * Consumes a fast upward fling from a NestedLinearLayout by having the scroller move the
     * header the rest of the way to the limit. Any other fling returns false and stays with the
     * target.
     */
    @Override public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
                                              @NonNull View child,
                                              @NonNull View target,
                                              float velocityX,
                                              float velocityY) {

        boolean isHeaderShow = !isOffsetAtLimit(child);

        logDebug(TAG, StringDecoder.decode("")  + isHeaderShow + StringDecoder.decode("") + canFling + StringDecoder.decode("") + velocityY + StringDecoder.decode("") + minFlingVelocity);

        // condition 2
        if(canFling && Math.abs(velocityY) > minFlingVelocity){
            if(isNestedLinearLayout(target)) {
                ensureScroller(coordinatorLayout, child);
                scroller.setBoundView(target);
                // The distance is what remains to the limit; with limit -300 and translation -100
                // the scroller is asked to move by -200.
                scroller.scrollToWithEvent((int) (getOffsetLimit() - child.getTranslationY()), velocityX, velocityY);
                return true;
            }
        }
        if(canFling) {
        }
        return false;
    }

    /**
     *
     * @param coordinatorLayout 父容器
     * @param child 当前滑动到的view
     * @param target 发起滑动的view
     * @param dx 水平方向滑动距离
     * @param dy 垂直方向滑动距离
     * @param consumed 消耗的像素
     * @param type 滚动类型
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        logDebug(TAG, StringDecoder.decode("")  + child + StringDecoder.decode("") + target);


        // Only upward content scrolls, with dy of 0 or more, are handled before the target
        // scrolls. Downward movement is left for onNestedScroll once the target has used what it
        // can.
        if(dy >= 0) {
            logDebug(TAG, StringDecoder.decode("")  + dy + StringDecoder.decode("") + child.getTranslationY());
            // condition 3
            if(!canMoveBy(child, dy)) {
                int translationY = getOffsetLimit();
                if(child.getTranslationY() == translationY) {
                    return;
                }
                logDebug(TAG, StringDecoder.decode("") + dy + StringDecoder.decode("") + child.getTranslationY() + StringDecoder.decode("") + translationY);
                child.setTranslationY(translationY);
                dispatchOffset(type, translationY);
            }
            // condition 4
            else {
                // The header takes the whole dy: translation -100 with dy 30 becomes -130. Writing
                // it into consumed[1] stops the target from scrolling by the same amount.
                float currentY = child.getTranslationY();
                float translationY = currentY - dy;
                child.setTranslationY(translationY);
                dispatchOffset(type, (int) translationY);

                consumed[1] = dy;
                logDebug(TAG, StringDecoder.decode("") + currentY + StringDecoder.decode("") + dy + StringDecoder.decode("") + translationY);
            }
        }
    }

    /**
     *
     * @param coordinatorLayout 父容器
     * @param child 当前滑动到的view
     * @param target 发起滑动的view
     * @param dxConsumed 水平方向滑动距离
     * @param dyConsumed 垂直方向滑动距离
     * @param dxUnconsumed 未消费的水平方向滑动距离
     * @param dyUnconsumed 未消费的垂直方向滑动距离
     * @param type 滚动类型
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        // A disabled behavior still lets the header move back toward 0 until it is first at the
        // limit.
        if(!nestedEnabled && isOffsetAtLimit(child)) {
            return;
        }

        // condition 5
        if(!headerLocked) {
            // Non-positive unconsumed dy is downward scroll the target could not use, such as when
            // its content is already at the top. Translation -300 with dyUnconsumed -40 becomes
            // -260, and the result is clamped at 0.
            if(dyUnconsumed <= 0) {
                logDebug(TAG, StringDecoder.decode("") + dyConsumed + StringDecoder.decode("") + dyUnconsumed + StringDecoder.decode("") + headerLocked);
                float translationY = child.getTranslationY() - dyUnconsumed;
                translationY = translationY > 0 ? 0 : translationY;

                logDebug(TAG, StringDecoder.decode("") + translationY);

                if(child.getTranslationY() != translationY) {
                    // The callback receives the new offset before the view's translationY is
                    // updated.
                    dispatchOffset(type, (int) translationY);
                    child.setTranslationY(translationY);
                }
            }
        }
    }

    /**
     * 处理开始判断嵌套滑动的操作
     * 
     * @param coordinatorLayout 父控件容器
     * @param child 当前控件
     * @param directTargetChild 当前触发滑动的控件
     * @param target
     * @param nestedScrollAxes
     * @param type
     * @return
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        boolean isVertical = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        logDebug(TAG, StringDecoder.decode("")  + isVertical);
        // Only vertical nested scrolls are accepted, and none while the scroller animation holds
        // the lock.
        return isVertical && !headerLocked;
    }

    @Override public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                             @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        logDebug(TAG, StringDecoder.decode("") + child.getTranslationY());
        // Sends the resting offset; if it is at or past the limit and differs from the last one
        // sent, dispatchOffset has already set wasCollapsed and the check below will not report
        // again.
        dispatchOffset(type, (int) child.getTranslationY());
        boolean coll = isHeaderHidden();
        // Reports onExpanded only on a move from not-at-limit at the previous stop to at-limit
        // now.
        if(!wasCollapsed) {
            if(coll && callback != null) {
                callback.onExpanded();
            }
        }
        wasCollapsed = coll;
    }

    /**
     * 处理对外提供的打开操作
     */
    public void open() {
        // Needs a prior layoutChild call, since the weak references are null before the first
        // layout. Clearing the bound view keeps this programmatic scroll from being tied to a
        // nested target.
        ensureScroller(layoutRef.get(), viewRef.get());
        scroller.setBoundView(null);
        scroller.smoothScrollTo(getOffsetLimit());
    }

    /**
     * 用于动态设定是否支持嵌套滚动的情况，该属性用于控制nestedEnabled的赋值
     * 
     * @param nestedEnabled -- true支持, false:不支持
     */
    public void setNestedEnabled(boolean nestedEnabled) {
        this.nestedEnabled = nestedEnabled;
    }

    /**
     * 设置偏移的监听尽心设置相关操作
     * 
     * @param callback
     */
    public void setCallback(OffsetCallback callback) {
        this.callback = callback;
    }

    /**
     * 处理对外提供的关闭相关操作
     */
    public void close() {
        // Has the same layout precondition as open(); the scroller returns the header to its reset
        // position instead of the limit.
        ensureScroller(layoutRef.get(), viewRef.get());
        scroller.setBoundView(null);
        scroller.resetPosition();
    }

    /**
     * 判断当前VIew是否处于隐藏状态的操作
     * 
     * @return -- true隐藏 ,
     */
    public boolean isHeaderHidden() {
        // Reads the weakly held header, so it requires a completed layout and a header that is
        // still alive.
        return isOffsetAtLimit(viewRef.get());
    }

    /**
     * 处理 设置偏移监听的监听操作
     * 
     * @param offsetListener
     */
    public void setOffsetListener(ViewScroller.ScrollListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    /**
     * 处理设置偏移的操作
     * 
     * @param offset
     */
    public void setOffsetLimit(int offset) {
        // Should be 0 or below, because translation is kept between this value and 0 by canMoveBy
        // and the clamp in onNestedScroll.
        this.offsetLimit = offset;
    }

    /**
     * Receives offset changes from dispatchOffset and settle events from the scroller. onCollapsed
     * fires when the offset reaches 0 or the scroller settles closed, and onExpanded fires at the
     * limit or when it settles open.
     */
    public interface OffsetCallback{
        public void onOffsetChanged(boolean canFling, int offset, int type);
        public void onCollapsed();
        public void onExpanded();
    }


}
