package unnamed;

/** An {@link AdListener3} to subclass: it hears nothing until a subclass overrides a callback. */
public class AdCallback3 implements AdListener3 {
}
