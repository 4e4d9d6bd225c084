/*
 * Subclasses return true from matches for an item that passes.
 */
package unnamed;

/** Decides which items pass. */
public abstract class BaseFilter {

    public abstract boolean matches(FilterItem item);
}
