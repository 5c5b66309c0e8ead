// Stand-in for the host application's utility library: a JSON value, parsed by org.json.
package norian.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JValue {
    /**
     * @param o
     * Value as org.json gives it
     * @return
     * The value as a JObject, JArray or plain JValue; null for none
     */
    static JValue of(Object o) {
        if (o instanceof JSONObject) return new JObject((JSONObject)o);
        if (o instanceof JSONArray) return new JArray((JSONArray)o);
        return o == null ? null : new JValue();
    }
}
