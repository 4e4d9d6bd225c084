/*
 * A mutable holder whose one public field starts as null.
 */
package unnamed;

/** The extra value a server answer carries along (a sync's user token, an ad response's extra). */
public class ExtraInfo {
    public String value;
}
