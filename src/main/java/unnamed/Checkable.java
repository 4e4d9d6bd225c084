/*
 * A value-holding descriptor that can also report whether it is active.
 */
package unnamed;

public interface Checkable extends ValueHolderDescriptor {
    boolean isActive();
}
