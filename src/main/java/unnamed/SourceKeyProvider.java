package unnamed;

import android.content.Context;

public class SourceKeyProvider extends BaseApiClient {

    public SourceKeyProvider(Context context) {
        super(context);
    }

    // 按配置模式选择前缀
    private String getFallbackPrefix() {
        if (ServiceLocator.get(AppConfig.class).getMode() == 0) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    @Override
    public String getPrefix() {
        return StringDecoder.decode("");
    }

    @Override
    public String buildKey(String actionName) {
        return DeviceParams.buildSignature(
                getFallbackPrefix(),
                getPrefix(),
                actionName
        );
    }
}
