/*
 * Adapts a Matcher2 function into a BaseFilter. When the delegate is null, no item matches.
 */
package unnamed;

public class FilterWrapper extends BaseFilter {
    private final Matcher2 delegate;

    public FilterWrapper(Matcher2 matcher) {
        this.delegate = matcher;
    }

    @Override
    public boolean matches(FilterItem item) {
        return delegate != null && delegate.matches(item);
    }

    public interface Matcher2 {
        boolean matches(FilterItem item);
    }
}
