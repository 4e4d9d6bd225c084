/*
 * Holds one name, fixed at construction.
 */
package unnamed;

/** The context a position's load runs in, named by the position it loads for. */
public final class LoadContext {

    private final String name;

    public LoadContext(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
