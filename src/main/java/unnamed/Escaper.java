package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.errorprone.annotations.DoNotMock;

@ElementTypesAreNonnullByDefault
@DoNotMock("Use Escapers.nullEscaper() or another methods from the *Escapers classes")
@GwtCompatible
public abstract class Escaper {
  /** Returns the escaped form of the given string. */
  public abstract String escape(String string);

  /** Returns a mapper that invokes {@link #escape(String)} on this escaper. */
  public final ValueMapper<String, String> asFunction() {
    return function;
  }

  private final ValueMapper<String, String> function =
      new ValueMapper<String,String>() {
        @Override
        public String apply(String from) {
          return escape(from);
        }
      };
}
