package unnamed;

/**
 * An event of an ad position that its {@link AdEventListener}s are told of (the position's manager
 * keeps the listeners).
 */
public class Shape {
}
