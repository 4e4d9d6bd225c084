package unnamed;

/** The Descriptor pool: a cache pool of its own, with its own key prefix. */
public final class DescriptorImpl extends ProviderImpl implements Descriptor {

    public DescriptorImpl() {
        this.logTag += StringDecoder.decode("");
    }

    public DescriptorImpl(String key) {
        super(key);
    }
}
