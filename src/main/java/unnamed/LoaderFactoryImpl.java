/*
 * Only the no-argument constructor appends to the inherited log tag; the keyed one just passes its
 * key to ProviderImpl.
 */
package unnamed;

/** The LoaderFactory pool: a cache pool of its own, with its own key prefix. */
public final class LoaderFactoryImpl extends ProviderImpl implements LoaderFactory {

    public LoaderFactoryImpl() {
        this.logTag += StringDecoder.decode("");
    }

    public LoaderFactoryImpl(String key) {
        super(key);
    }
}
