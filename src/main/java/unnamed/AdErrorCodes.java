/*
 * Integer ad error codes: two fixed negatives, plus no-fill and closed codes from
 * MediaRequestCodes.
 */
package unnamed;

public class AdErrorCodes {

  public static final int CODE_UNKNOWN =-1;
  public static final int CODE_INVALID =-2;

  public static final int CODE_NO_FILL=MediaRequestCodes.noFill();
  public static final int CODE_CLOSED=MediaRequestCodes.closed();

}
