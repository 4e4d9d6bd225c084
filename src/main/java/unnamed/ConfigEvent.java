/*
 * An immutable carrier: config is final and set once by the constructor.
 */
package unnamed;

/** Posted on the EventBus when the ad show config is applied (null when there is none). */
public class ConfigEvent {

    public final AdConfig2 config;

    public ConfigEvent(AdConfig2 config) {
        this.config = config;
    }
}
