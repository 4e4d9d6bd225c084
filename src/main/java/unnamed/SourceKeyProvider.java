/*
 * API client whose request URLs DeviceParams.buildSignature builds from three parts: a prefix
 * chosen by the current AppConfig state, the fixed base URL, and the action name.
 */
package unnamed;

import android.content.Context;

public class SourceKeyProvider extends BaseApiClient {

    public SourceKeyProvider(Context context) {
        super(context);
    }

    // 按配置模式选择前缀
    private String getFallbackPrefix() {
        // State 0 selects the first prefix; any other value selects the second.
        if (ServiceLocator.get(AppConfig.class).declareCurrentState() == 0) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode("");
    }

    @Override
    public String buildUrl(String actionName) {
        return DeviceParams.buildSignature(
                getFallbackPrefix(),
                getBaseUrl(),
                actionName
        );
    }
}
