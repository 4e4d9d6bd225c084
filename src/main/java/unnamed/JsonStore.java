/*
 * Keeps one JSON object as a string in an MMKV store; read parses it back and write replaces it.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object kept between launches (the event reporter's common parameters). */
public class JsonStore {

    private final MMKV store = KeyValueStore.open(StringDecoder.decode(""));

    /** The stored object; an empty one when none is stored or it can't be read. */
    public JSONObject read() {
        try {
            return new JSONObject(store.decodeString(StringDecoder.decode(""), "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void write(JSONObject json) {
        // Stores the whole object, so a caller changing one field must read, change and write the
        // object back.
        store.encode(StringDecoder.decode(""), json.toString());
    }
}
