package unnamed;

/** One level of an {@link AdConfigHolder}'s ad config. */
public class TertiaryConfig {
}
