/*
 * Overrides only AdConfig's getName, returning a name produced by StringDecoder.
 */
package unnamed;

/**
 * The Kuaishou network's adapter: registered by KuaishouSdkInitializer (as PrivacyAdInitializer is
 * for GDT) and created by class; its SDK needs no start of its own here.
 */
public class KuaishouSourceOwner extends AdConfig {

    @Override
    public String getName() {
        return StringDecoder.decode("");
    }
}
