package unnamed;

/** Describes a value holder ({@link Checkable} is one). */
public interface ValueHolderDescriptor {
}
