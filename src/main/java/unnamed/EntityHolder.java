package unnamed;

/** The base of the entities an ad click report writes out as JSON (their own fields only). */
public abstract class EntityHolder {
}
