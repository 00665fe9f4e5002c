/*
 * Supplies the JSON payload that AdConfig.getJson loads when first needed.
 */
package ads.express;

import org.json.JSONObject;

public interface JsonSource {
    JSONObject loadJson();
}
