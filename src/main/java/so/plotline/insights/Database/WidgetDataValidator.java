package so.plotline.insights.Database;

import org.json.JSONObject;

/**
 * Decides whether a widget's data can be shown.
 */
public class WidgetDataValidator {
    /**
     * True when the data is present and holds at least one entry.
     */
    public static boolean isValid(JSONObject data) {
        // An empty object such as {} is invalid, so nothing is shown.
        return data != null && data.length() > 0;
    }
}
