/*
 * Picks an AdChannel for an AdLoader by comparing the loader's position id against decoded
 * strings, and hands each slot's work to its own nested provider. Each channel is built on the
 * first request for its slot, stored in one of the five cache fields, and reused on later calls.
 * Every provider shares one fetchAd path: it wraps an id in a ChannelLoader, asks the subclass's
 * resolveLimit for a maximum loader count, sets that count on the channel and logs it. Each
 * resolveLimit reads its own limit field from the show config loaded by PositionCacheManager, and
 * falls back to 1 when there is no config or no config section.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告源选择器 - 负责从不同的广告槽位中选择合适的广告渠道
 */
public class AdSourceSelector {

    private AdChannel slotOneCache;
    private AdChannel slotTwoCache;
    private AdChannel slotThreeCache;
    private AdChannel slotFourCache;
    private AdChannel slotFiveCache;

    /**
     * 根据广告加载器的位置选择对应的广告渠道，结果按槽位缓存
     */
    public AdChannel selectResponse(AdLoader adLoader) {
        // The id is read once and used by every comparison below; the first matching branch wins,
        // and an id that matches none of them falls through to the fifth slot.
        String positionId = adLoader.getPositionId();

        // 根据不同的广告位置获取对应的广告渠道
        if (StringDecoder.decode("").equals(positionId)) {
            // A null cache means this slot has not been served yet. After the first call, the same
            // channel instance goes to every later caller for this slot, so its limit is fixed
            // when it is first fetched.
            if (slotOneCache == null) {
                SlotOneProvider provider = new SlotOneProvider();
                slotOneCache = provider.fetchAd(positionId);
            }
            AdChannel result = slotOneCache;
            return result;
        } else if (StringDecoder.decode("").equals(positionId)) {
            if (slotFourCache == null) {
                SlotFourProvider provider = new SlotFourProvider();
                slotFourCache = provider.fetchAd(positionId);
            }
            AdChannel result = slotFourCache;
            return result;
        } else if (StringDecoder.decode("").equals(positionId)) {
            if (slotTwoCache == null) {
                SlotTwoProvider provider = new SlotTwoProvider();
                slotTwoCache = provider.fetchAd(positionId);
            }
            AdChannel result = slotTwoCache;
            return result;
        } else if (StringDecoder.decode("").equals(positionId)) {
            if (slotThreeCache == null) {
                SlotThreeProvider provider = new SlotThreeProvider();
                slotThreeCache = provider.fetchAd(positionId);
            }
            AdChannel result = slotThreeCache;
            return result;
        } else {
            if (slotFiveCache == null) {
                SlotFiveProvider provider = new SlotFiveProvider();
                // This slot fetches with a fixed decoded id rather than the caller's id, so every
                // unmatched position id shares one cached channel.
                slotFiveCache = provider.fetchAd(StringDecoder.decode(""));
            }
            AdChannel result = slotFiveCache;
            return result;
        }
    }

    /**
     * 广告提供商抽象基类
     */
    public static abstract class AbstractSlotProvider implements AdProvider {

        // 默认配置限制
        public static final int DEFAULT_LIMIT = 1;

        /**
         * Only classes nested in AdSourceSelector can reach this private constructor, so the five
         * providers below are the only subclasses.
         */
        private AbstractSlotProvider() {}

        @Override
        public AdChannel fetchAd(String positionId) {
            AdChannel adChannel = new ChannelLoader(positionId);
            // The limit is resolved after the channel is created and set before it is returned, so
            // callers always receive a channel with its cap already applied.
            int loaderCount = resolveLimit(positionId);
            // 设置最大加载器数量限制
            adChannel.setMaxLoaders(loaderCount);

            // Logs the position id together with the loader count just applied.
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode("") + loaderCount);
            return adChannel;
        }

        /**
         * 解析加载器数量限制
         *
         * @param positionId 广告位置ID
         * @return 加载器数量限制
         */
        public abstract int resolveLimit(String positionId);

        /**
         * 获取广告配置
         *
         * @return 广告配置段落，没有配置时为 null
         */
        public AdConfig2.AdConfigSection getAdConfig() {
            AdConfig2 adConfig = PositionCacheManager.loadShowConfig();
            // Null is returned when either the config or its section is missing, and the providers
            // read that as the signal to use a limit of 1.
            if (adConfig != null && adConfig.configSection != null) {
                AdConfig2.AdConfigSection result = adConfig.configSection;
                return result;
            }
            return null;
        }
    }

    /**
     * 广告位置 1
     */
    public static final class SlotOneProvider extends AbstractSlotProvider {
        private SlotOneProvider() {}

        @Override
        public int resolveLimit(String positionId) {
            // Example: with no show config this returns 1, while a config section whose
            // slotOneLimit is 3 gives 3.
            int result = getAdConfig() != null ? getAdConfig().slotOneLimit : 1;
            return result;
        }
    }

    /**
     * 广告位置 2
     */
    public static final class SlotTwoProvider extends AbstractSlotProvider {
        private SlotTwoProvider() {}

        @Override
        public int resolveLimit(String positionId) {
            // Same rule as slot one, but it reads slotTwoLimit.
            int result = getAdConfig() != null ? getAdConfig().slotTwoLimit : 1;
            return result;
        }
    }

    /**
     * 广告位置 3
     */
    public static final class SlotThreeProvider extends AbstractSlotProvider {
        private SlotThreeProvider() {}

        @Override
        public int resolveLimit(String positionId) {
            // Same rule as slot one, but it reads slotThreeLimit.
            int result = getAdConfig() != null ? getAdConfig().slotThreeLimit : 1;
            return result;
        }
    }

    /**
     * 广告位置 4
     */
    public static final class SlotFourProvider extends AbstractSlotProvider {
        private SlotFourProvider() {}

        @Override
        public int resolveLimit(String positionId) {
            // Same rule as slot one, but it reads slotFourLimit.
            int result = getAdConfig() != null ? getAdConfig().slotFourLimit : 1;
            return result;
        }
    }

    /**
     * 广告位置 5
     */
    public static final class SlotFiveProvider extends AbstractSlotProvider {
        private SlotFiveProvider() {}

        @Override
        public int resolveLimit(String positionId) {
            // Same rule as slot one, but it reads slotFiveLimit.
            int result = getAdConfig() != null ? getAdConfig().slotFiveLimit : 1;
            return result;
        }
    }
}
