/*
 * Adds no behaviour of its own: it is a distinct type whose selection is DefaultSelectStrategy's,
 * unchanged.
 */
package unnamed;

/** The strategy of a chain whose order the auto strategy (fine-tuning) set: it runs as the plain one. */
public class AutoSelectStrategy extends DefaultSelectStrategy {

    public AutoSelectStrategy(AbstractAdChain chain) {
        super(chain);
    }
}
