// Stand-in for the host application's utility library: a JSON object, parsed by org.json.
package norian.json;

import java.math.BigDecimal;

import org.json.JSONObject;

public class JObject extends JValue {
    private JSONObject json;

    public JObject() {
        json = new JSONObject();
    }

    /**
     * @param strJSON
     * JSON text of an object
     */
    public JObject(String strJSON) {
        json = new JSONObject(strJSON);
    }

    JObject(JSONObject json) {
        this.json = json;
    }

    public JValue getForKey(String strKey) {
        return JValue.of(json.opt(strKey));
    }

    public JArray getArrayForKey(String strKey) {
        JValue v = getForKey(strKey);
        return v instanceof JArray ? (JArray)v : null;
    }

    public String getStringForKey(String strKey) {
        return json.optString(strKey, null);
    }

    public BigDecimal getBigDecimalForKey(String strKey) {
        return json.optBigDecimal(strKey, null);
    }
}
