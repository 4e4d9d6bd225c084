/*
 * Empty marker interface; implementers have no methods to provide.
 */
package unnamed;

public interface AdLoaderSource {
}
