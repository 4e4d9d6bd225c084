package unnamed;

/** Build information of the Kuaishou ad source module, registered by its initializer (as BuildInfo is for GDT). */
public final class KuaishouSourceValue {
}
