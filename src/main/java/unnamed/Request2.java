package unnamed;

/** A request ({@link AbstractBase} is the base of one). */
public interface Request2 {
}
