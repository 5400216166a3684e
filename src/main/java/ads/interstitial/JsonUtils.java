/*
 * Reads an optional string field, returning null when the key is absent or holds JSON null instead
 * of throwing.
 */
package ads.interstitial;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static String optString(final String name, final JSONObject json) throws JSONException {
        String res = null;
        if(!json.isNull(name)) {
            res = json.getString(name);
        }
        return res;
    }

}
