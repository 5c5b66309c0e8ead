// Stand-in for the host application's utility library: a JSON array, parsed by org.json.
package norian.json;

import org.json.JSONArray;

public class JArray extends JValue {
    private JSONArray json;

    JArray(JSONArray json) {
        this.json = json;
    }

    public int getSize() {
        return json.length();
    }

    public JValue get(int nIndex) {
        return JValue.of(json.opt(nIndex));
    }
}
