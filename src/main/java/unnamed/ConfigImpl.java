/*
 * Its only code extends the logTag inherited from ProviderImpl; all pool behavior comes from that
 * base.
 */
package unnamed;

/** The preload pool: a cache pool of its own. */
public final class ConfigImpl extends ProviderImpl implements ConfigSource {

    public ConfigImpl() {
        this.logTag += StringDecoder.decode("");
    }
}
