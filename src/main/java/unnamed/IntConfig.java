/*
 * Holds three mutable int settings with defaults; copyFrom overwrites all three from another
 * instance.
 */
package unnamed;

public class IntConfig {
    public int level = 1;
    public int limit = 65535;
    public int count = 0;

    public void copyFrom(IntConfig other) {
        this.level = other.level;
        this.limit = other.limit;
        this.count = other.count;
    }
}
