/*
 * Contract that handles a named event with JSON data and returns a boolean.
 */
package unnamed;

import org.json.JSONObject;

public interface ResultHandler {

    boolean handleEvent(String event, JSONObject data);
}
