package unnamed;

import java.util.List;

/** The device facts the SDK's request layer checks answers against (registered in {@link ServiceLocator}). */
public interface DeviceInfoProvider {

    /** The request methods answered by third parties (their answers are checked more loosely). */
    List<String> getThirdPartyMethods();
}
