/*
 * Immutable key made of five nullable strings, compared and hashed field by field, so two keys
 * built from the same five values (nulls included) match as map or set keys.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import androidx.annotation.Nullable;

public final class CompositeKey {

  @Nullable public final String firstPart;
  @Nullable public final String secondPart;
  @Nullable public final String thirdPart;
  @Nullable public final String fourthPart;
  @Nullable public final String fifthPart;

  public CompositeKey(@Nullable String firstPart, @Nullable String secondPart,
      @Nullable String thirdPart, @Nullable String fourthPart,
      @Nullable String fifthPart) {
    this.firstPart = firstPart;
    this.secondPart = secondPart;
    this.thirdPart = thirdPart;
    this.fourthPart = fourthPart;
    this.fifthPart = fifthPart;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof CompositeKey)) return false;
    CompositeKey other = (CompositeKey) obj;
    // Util.areEqual counts two nulls as equal, matching hashCode's rule of hashing a null field as
    // 0, so equal keys always hash alike.
    return Util.areEqual(firstPart, other.firstPart)
        && Util.areEqual(secondPart, other.secondPart)
        && Util.areEqual(thirdPart, other.thirdPart)
        && Util.areEqual(fourthPart, other.fourthPart)
        && Util.areEqual(fifthPart, other.fifthPart);
  }

  @Override
  public int hashCode() {
    // Folds each field in order as result * 31 + field hash, starting from 17; with all five
    // fields null this gives 17 * 31^5 = 486695567. Field order matters, so swapping two values
    // usually changes the hash.
    int result = 17;
    result = 31 * result + (firstPart == null ? 0 : firstPart.hashCode());
    result = 31 * result + (secondPart == null ? 0 : secondPart.hashCode());
    result = 31 * result + (thirdPart == null ? 0 : thirdPart.hashCode());
    result = 31 * result + (fourthPart == null ? 0 : fourthPart.hashCode());
    result = 31 * result + (fifthPart == null ? 0 : fifthPart.hashCode());
    return result;
  }
}
