/*
 * Decides whether an event, named by a string and carrying a JSON payload, is consumed here, using
 * the third-party method names from DeviceInfoProvider. Anything not consumed passes to the next
 * handler, and with no next handler the result is false.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class ChainedResponseFilter implements ResultHandler {
    private final ResultHandler next;

    public ChainedResponseFilter(ResultHandler resultHandler) {
        this.next = resultHandler;
    }

    @Override // unnamed.ResultHandler
    public boolean handleEvent(String str, JSONObject jSONObject) {
        List<String> listThirdPartyMethods = ServiceLocator.get(DeviceInfoProvider.class).getThirdPartyMethods();
        boolean z = jSONObject.optInt(JNIUtils.getString("")) == 0 && !jSONObject.optBoolean(JNIUtils.getString(""));
        boolean listed = listThirdPartyMethods != null && listThirdPartyMethods.size() > 0 && listThirdPartyMethods.contains(str);
        boolean z2 = listed && jSONObject.optInt(JNIUtils.getString("")) != 200;
        boolean zEquals = JNIUtils.getString("").equals(str);
        boolean zEquals2 = JNIUtils.getString("").equals(str);
        boolean zEquals3 = JNIUtils.getString("").equals(str);
        // Names other than the three special ones are consumed only when they are in the
        // third-party list.
        if (!zEquals2 && !zEquals3 && !zEquals) {
            if (listed) {
                return true;
            }
        } else if (zEquals2 && z || zEquals3 && z2 || zEquals && listed) {
            return true;
        }
        // Not consumed here: let the next handler decide.
        ResultHandler resultHandler = this.next;
        boolean z3 = resultHandler != null && resultHandler.handleEvent(str, jSONObject);
        return z3;
    }
}
