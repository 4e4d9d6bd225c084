package unnamed;

/** Helps a position manager with its position (kept by Account; nothing of it is called yet). */
public class AdPositionHelper {
}
