package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.escape.Escaper;
import com.google.common.escape.Escapers;

/**
 * {@code Escaper} instances suitable for {@code String} data inside HTML documents.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class HtmlEscapers {
  private static final Escaper HTML_ESCAPER =
      Escapers.builder()
          .addEscape('"', "&quot;") // " - double quote
          .addEscape('\'', "&#39;") // ' - single quote
          .addEscape('&', "&amp;") // & - ampersand
          .addEscape('<', "&lt;") // < - less-than
          .addEscape('>', "&gt;") // > - greater-than
          .build();

  /** Returns an {@link Escaper} instance that escapes HTML in attribute values. */
  public static Escaper htmlEscaper() {
    return HTML_ESCAPER;
  }

  private HtmlEscapers() {}
}
