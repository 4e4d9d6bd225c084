package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class PositionConfigHolder {

  private PositionConfigBean positionConfig;

  public boolean presetCacheEnabled;

  public void setPositionConfig(PositionConfigBean config) {
    this.positionConfig = config;
  }

  @Nullable
  public PositionConfigBean getPositionConfig() {
    if (positionConfig != null) {
      positionConfig.setUsePresetCache(presetCacheEnabled);
    }
    PositionConfigBean result = positionConfig;

    return result;
  }
}
