/*
 * Stamps ad loaders whose source name equals one fixed decoded type string with a shared tag and
 * tag id. The id is drawn once per tagger from IdGenerator, so every loader one instance tags
 * carries the same pair. tagLoaders walks a whole chain from its head through getNext, while
 * tagLoader handles a single loader and can fill a missing tag lazily.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载标记器
 * 负责为特定类型的加载器设置标记
 */
public class AdLoaderTagger {

    /**
     * Starts as the constructor's session id. If that is null, tagLoader adopts the first matching
     * loader's name and keeps it for later calls, but tagLoaders copies a null tag as is.
     */
    private String tag;

    /** 标记ID */
    private int tagId;

    /**
     * 构造函数
     *
     * @param sessionId 会话ID
     */
    public AdLoaderTagger(String sessionId) {
        this.tag = sessionId;
        this.tagId = IdGenerator.nextId();
    }

    /**
     * 标记加载器链
     *
     * @param loaderChain 加载器链
     * @param key 广告位置Key
     */
    public void tagLoaders(AdLoadChain loaderChain, String key) {
        AdLoader headLoader = null;

        // 获取头部加载器
        if (loaderChain != null) {
            // A null chain leaves headLoader null, so the loop below does nothing.
            headLoader = loaderChain.headLoader;
        }

        // 遍历加载器链并标记指定类型的加载器
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {

            // A loader without a source yields a null type, which never equals the decoded string,
            // so such loaders are left untagged.
            String loaderType = loader.getSource() != null ? loader.getSource().getName() : null;

            // 类型匹配时进行标记
            if (StringDecoder.decode("e2Jz").equals(loaderType)) {
                loader.tag = this.tag;
                loader.tagId = this.tagId;
            }
        }
    }

    /**
     * 标记单个加载器
     *
     * @param loader 要标记的广告加载器
     */
    public void tagLoader(AdLoader loader) {
        if (loader == null) {
            return;
        }

        String loaderType = loader.getSource().getName();

        String expectedType = StringDecoder.decode("e2Jz");
        if (expectedType.equals(loaderType)) {
            // 如果tag为null，则使用加载器名称作为tag
            if (this.tag == null) {
                this.tag = loader.getLoaderName();
            }

            loader.tag = this.tag;
            loader.tagId = this.tagId;
        }
    }
}
