/*
 * A public, mutable field that starts as an empty JSONObject, so readers see null only if someone
 * assigns it.
 */
package unnamed;

import org.json.JSONObject;

/** The settings of an {@link EventReporter2}'s store, as the server last sent them. */
public class ReporterConfig {

    public JSONObject settings = new JSONObject();
}
