package unnamed;

/** A service class the host app names in the SDK config (by class), for the SDK to start. */
public interface ServiceBase {
}
