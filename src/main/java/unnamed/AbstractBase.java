/*
 * Declares no members of its own, so concrete subclasses must supply whatever Request2 requires.
 */
package unnamed;

public abstract class AbstractBase implements Request2 {

}
