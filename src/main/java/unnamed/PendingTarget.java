package unnamed;

/** A page that a request can be held for and opened once the request is answered (see {@link PendingRequestHolder}). */
public interface PendingTarget {
}
