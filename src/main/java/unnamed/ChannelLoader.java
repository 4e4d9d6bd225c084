/*
 * Holds a loader pool tied to one channel name that is fixed when the pool is built. Every other
 * overridden method only forwards to AbstractLoaderPool, so the rules for adding, removing,
 * counting and capping loaders are all decided there.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 按渠道名区分的加载池
 */
public class ChannelLoader extends AbstractLoaderPool{
    /**
     * Set once by the constructor and handed back unchanged by getChannelName.
     */
    private final String channelName;

    public ChannelLoader(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String getChannelName(){
        String re = channelName;
        return re;
    }

    @Override
    public boolean addLoader(AdLoader loader){
        boolean re = super.addLoader(loader);
        return re;
    }

    @Override
    public void setMaxLoaders(int maxLoaders){
        super.setMaxLoaders(maxLoaders);
    }

    @Override
    public int getLoaderCount(){
        int re = super.getLoaderCount();
        return re;
    }
    @Override
    public void removeLoader(AdLoader loader, boolean requestFill){
        super.removeLoader(loader, requestFill);
    }
}
