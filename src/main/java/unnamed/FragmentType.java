package unnamed;

/** A fragment class the host app names in the SDK config (by class), for the SDK's pages. */
public interface FragmentType {
}
