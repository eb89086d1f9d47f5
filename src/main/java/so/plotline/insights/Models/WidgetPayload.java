package so.plotline.insights.Models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One widget of a server batch: its config, null when it has none, and its data, null when absent.
 */
public class WidgetPayload {
    public final WidgetConfig config;
    public final JSONObject data;

    public WidgetPayload(JSONObject jsonObject) throws JSONException {
        JSONObject configObject = jsonObject.optJSONObject("config");
        // A missing config stays null, but a config without clientElementId still throws.
        this.config = configObject == null ? null : new WidgetConfig(configObject);
        this.data = jsonObject.optJSONObject("data");
    }
}
