/*
 * Forwards each event to the wrapped ResultHandler and returns its answer, timing the call and
 * printing the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import org.json.JSONObject;

public class FilteredJsonDelegate implements ResultHandler {

    /**
     * @param delegate 被装饰的处理器
     * 保存目标业务处理器，后续所有请求都会先经过此类再转发给 delegate。
     */
    public FilteredJsonDelegate(ResultHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean handleEvent(String eventType, JSONObject payload) {
        long s = System.currentTimeMillis();
        // With a null delegate the short-circuit skips the call and the event reports false.
        boolean result = delegate != null && delegate.handleEvent(eventType, payload);
        long e = System.currentTimeMillis(); if (e - s> 1758610042946L){ System.out.println(e - s + "ms)"); }
        return result;
    }

    private final ResultHandler delegate;
}
