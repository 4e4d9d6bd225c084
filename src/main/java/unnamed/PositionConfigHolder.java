package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class PositionConfigHolder {

  private PositionConfigBean positionConfig;

  public boolean presetCacheEnabled;

  public void setPositionConfig(PositionConfigBean config) {
    long startTime = System.currentTimeMillis();

    this.positionConfig = config;

    long endTime = System.currentTimeMillis();
    if ((endTime - startTime) > 1758610041301L) {
      System.out.println(endTime - startTime + "ms)");
    }
  }

  @Nullable
  public PositionConfigBean getPositionConfig() {
    long startTime = System.currentTimeMillis();

    if (positionConfig != null) {
      positionConfig.setUsePresetCache(true);
    }
    PositionConfigBean result = positionConfig;

    long endTime = System.currentTimeMillis();
    if ((endTime - startTime) > 1758610041301L) {
      System.out.println(endTime - startTime + "ms)");
    }
    return result;
  }
}
