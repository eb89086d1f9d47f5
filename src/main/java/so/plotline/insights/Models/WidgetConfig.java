package so.plotline.insights.Models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "config" object of one widget; clientElementId is required, since it keys the stored row.
 */
public class WidgetConfig {
    public final String clientElementId;
    public final String name;
    public final boolean enabled;
    // Milliseconds that saved data stays usable.
    public final long expiryDuration;

    public WidgetConfig(JSONObject jsonObject) throws JSONException {
        // Throws JSONException when clientElementId is missing; the other fields fall back, so a
        // widget is disabled unless it says otherwise.
        this.clientElementId = jsonObject.getString("clientElementId");
        this.name = jsonObject.optString("name", "");
        this.enabled = jsonObject.optBoolean("enabled", false);
        this.expiryDuration = jsonObject.optLong("expiryDuration", 0);
    }
}
