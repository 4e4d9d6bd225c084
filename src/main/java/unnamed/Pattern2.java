/*
 * Abstract regular-expression type whose static factory and capability check delegate to
 * PatternEngine, while subclasses supply the matcher, source pattern, flags and string form.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.ElementTypesAreNonnullByDefault;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public abstract class Pattern2 {

    public static Pattern2 compile(String pattern) {
        return PatternEngine.compile(pattern);
    }

    public static boolean isPcreLike() {
        return PatternEngine.isPcreLike();
    }

    public abstract Matcher2 matcher(CharSequence input);

    public abstract String pattern();

    public abstract int flags();

    @Override
    public abstract String toString();

}
