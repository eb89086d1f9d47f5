/*
 * Stores a batch of widget payloads from a JSON array on a background thread. Each element is
 * parsed, and each one with an enabled config becomes an entity stamped with the current time. The
 * table is then cleared and the collected entities are inserted.
 */
package so.plotline.insights.Database;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;

import so.plotline.insights.Helpers.DebugHelper;
import so.plotline.insights.Models.WidgetConfig;
import so.plotline.insights.Models.WidgetPayload;
import so.plotline.insights.Plotline;

public class WidgetDataSaver extends AsyncTask<Void, Void, Void> {
    public final JSONArray widgetsData;

    public WidgetDataSaver(JSONArray widgetsData) {
        this.widgetsData = widgetsData;
    }

    @Override
    public Void doInBackground(Void... voids) {
        ArrayList<WidgetDataEntity> list = new ArrayList<>();
        for (int i = 0; i < this.widgetsData.length(); i++) {
            // Each element is parsed inside its own try, so a malformed element is skipped without
            // losing the rest of the batch.
            try {
                WidgetPayload widgetPayload = new WidgetPayload(this.widgetsData.getJSONObject(i));
                WidgetConfig widgetConfig = widgetPayload.config;
                if (widgetConfig != null && widgetConfig.enabled) {
                    WidgetDataEntity widgetDataEntity = new WidgetDataEntity();
                    widgetDataEntity.clientElementId = widgetConfig.clientElementId;
                    // The raw element JSON is stored as is, and WidgetDataLoader parses it again
                    // when it loads the widget.
                    widgetDataEntity.widgetData = this.widgetsData.getJSONObject(i).toString();
                    widgetDataEntity.lastUpdated = System.currentTimeMillis();
                    list.add(widgetDataEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stored widget data is replaced by the enabled widgets of this batch
        try {
            WidgetDataDao widgetDataDao = Plotline.getInstance().getDb().getWidgetDataDao();
            WidgetDataEntity[] entities = list.toArray(new WidgetDataEntity[list.size()]);
            // Deleting and inserting are separate transactions. An empty list still clears the
            // table, and if the insert throws, for example when two elements share a
            // clientElementId, the table is left empty.
            widgetDataDao.deleteAll();
            DebugHelper.log("Inserting widgets into DB: " + list.size());
            widgetDataDao.insert(entities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
