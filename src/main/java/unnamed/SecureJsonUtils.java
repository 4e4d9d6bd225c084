/*
 * Decrypts JSON payloads whose top-level values are encrypted strings, using ConvertR with a
 * private key that is decoded once when the class loads. uploadJson runs only in debug builds: it
 * replaces each non-empty value with the JSON object its decryption yields and logs the result.
 * parseFieldMap turns each value into a list of four fields read from the decrypted JSON. Both
 * walk the top-level keys and catch JSON errors instead of throwing.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.convert.ConvertR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureJsonUtils {


    /**
     * Decoded once at class load and shared by every decryptString call.
     */
    private static final String decryptKey = StringDecoder.decode("");

    public static String decryptString(String str) {
        String result = ConvertR.decryptByPrivate(str, decryptKey);
        
        return result;
    }

    public static void uploadJson(String str) {
        // Returns at once outside debug mode, so other builds skip both the decryption and the
        // logging.
        if (!AppCore.isDebug()) {
            return;
        }
        
        if (TextUtils.isEmpty(str)) {
            AdLogger2.logError(null, StringDecoder.decode(""));

            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(str);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String temp = jsonObject.optString(key);
                if(!TextUtils.isEmpty(temp)) {
                    String value = decryptString(temp);
                    // Only overwrites a key that already exists, so the key set being iterated
                    // does not change.
                    jsonObject.put(key,new JSONObject(value));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // A single failure, including a decrypted value that is not a JSON object, discards
            // every value replaced so far, and an empty object is logged instead.
            jsonObject = new JSONObject();
        }

        String res = jsonObject.toString();

        AdLogger2.logInfo(null, StringDecoder.decode("") + res);
    }

    /**
     * Reads four named string fields in a fixed order, using "" for any missing one. The result
     * holds exactly four entries, or none when jsonStr is not a JSON object.
     */
    private static List<String> parseFieldList(String jsonStr) {
        List<String> resultList = new ArrayList<>();

        try {
            JSONObject originJsonObject = new JSONObject(jsonStr);

            String firstField = originJsonObject.optString(StringDecoder.decode(""), "");
            String secondField = originJsonObject.optString(StringDecoder.decode(""), "");
            String thirdField = originJsonObject.optString(StringDecoder.decode(""), "");
            String fourthField = originJsonObject.optString(StringDecoder.decode(""), "");

            resultList.add(firstField);
            resultList.add(secondField);
            resultList.add(thirdField);
            resultList.add(fourthField);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return resultList;
    }

    /**
     * Every top-level key gets an entry, so {"a":"", "b":cipher} maps a to an empty list and b to
     * the four fields of its decrypted object. Invalid localJson yields an empty map.
     */
    public static Map<String, List<String>> parseFieldMap(String localJson) {
        Map<String, List<String>> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(localJson)) {
            return resultMap;
        }

        try {
            JSONObject jsonObject = new JSONObject(localJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.optString(key);
                List<String> fieldList = new ArrayList<>();
                if(!TextUtils.isEmpty(value)) {
                    String decryptString = decryptString(value);
                    if (!TextUtils.isEmpty(decryptString)){
                        fieldList.addAll(parseFieldList(decryptString));
                    }
                }
                resultMap.put(key, fieldList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return resultMap;
    }



}
