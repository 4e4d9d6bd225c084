package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 按渠道名区分的加载池
 */
public class ChannelLoader extends AbstractLoaderPool{
    private final String channelName;

    public ChannelLoader(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String getChannelName(){
        long st = System.currentTimeMillis();
        String re = channelName;
        long et = System.currentTimeMillis();
        if(et-st>1758610041564L){
            System.out.println(et-st+"ms)");
        }
        return re;
    }

    @Override
    public boolean addLoader(AdLoader loader){
        long st = System.currentTimeMillis();
        boolean re = super.addLoader(loader);
        long et = System.currentTimeMillis();
        if(et-st>1758610041564L){
            System.out.println(et-st+"ms)");
        }
        return re;
    }

    @Override
    public void setMaxLoaders(int maxLoaders){
        long st = System.currentTimeMillis();
        super.setMaxLoaders(maxLoaders);
        long et = System.currentTimeMillis();
        if(et-st>1758610041564L){
            System.out.println(et-st+"ms)");
        }
    }

    @Override
    public int getLoaderCount(){
        long st = System.currentTimeMillis();
        int re = super.getLoaderCount();
        long et = System.currentTimeMillis();
        if(et-st>1758610041564L){
            System.out.println(et-st+"ms)");
        }
        return re;
    }
    @Override
    public void removeLoader(AdLoader loader, boolean requestFill){
        long st = System.currentTimeMillis();
        super.removeLoader(loader, requestFill);
        long et = System.currentTimeMillis();
        if(et-st>1758610041564L){
            System.out.println(et-st+"ms)");
        }
    }
}
