package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The position configs the app ships (a JSON list of {@link PositionConfigBean} in the assets,
 * keyed by ad position id): used in place of the server's answer when a config says so
 * (usePresetCache), and as the fallback when the server can't be reached.
 */
public final class PositionConfigSource {

    private static final String ASSET = "ad_position_preset.json";
    private static final PositionConfigSource INSTANCE = new PositionConfigSource();

    private Map<String, String> presets;

    public static PositionConfigSource getInstance() {
        return INSTANCE;
    }

    private synchronized Map<String, String> presets() {
        if (presets == null) {
            presets = new HashMap<>();
            String json = ResourceUtils.readAssets2String(ASSET);
            List<PositionConfigBean> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, PositionConfigBean.class);
            if (list != null) {
                for (PositionConfigBean bean : list) {
                    presets.put(bean.getAdPosId(), JSON.toJSONString(bean));
                }
            }
        }
        return presets;
    }

    public boolean contains(String positionId) {
        return presets().containsKey(positionId);
    }

    /** The shipped config of the position (a fresh copy), whatever its type. */
    public PositionConfigHolder fetch(String positionId, int adPositionType) {
        PositionConfigHolder holder = new PositionConfigHolder();
        String json = presets().get(positionId);
        PositionConfigBean bean = json != null ? JSON.parseObject(json, PositionConfigBean.class) : null;
        if (bean != null && (adPositionType <= 0 || bean.getAdPositionType() == adPositionType)) {
            holder.setPositionConfig(bean);
        }
        return holder;
    }

    /** The shipped config of the position; enabled in place of the server's when it says so. */
    public PositionConfigHolder load(String positionId, String adType) {
        PositionConfigHolder holder = new PositionConfigHolder();
        String json = presets().get(positionId);
        PositionConfigBean bean = json != null ? JSON.parseObject(json, PositionConfigBean.class) : null;
        holder.setPositionConfig(bean);
        holder.presetCacheEnabled = bean != null && bean.isUsePresetCache();
        return holder;
    }
}
