package unnamed;

/** The settings an {@link IdentityHolder} carries. */
public interface Settings2 {
}
