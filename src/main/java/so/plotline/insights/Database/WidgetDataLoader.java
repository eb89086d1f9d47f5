/*
 * Loads the stored payload of one widget off the main thread and hands it to a listener.
 * doInBackground reads the row, parses its JSON and returns null for a payload that is missing,
 * disabled, expired or invalid. onPostExecute then passes the result, which may be null, to the
 * listener.
 */
package so.plotline.insights.Database;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import so.plotline.insights.Helpers.DebugHelper;
import so.plotline.insights.Models.WidgetConfig;
import so.plotline.insights.Models.WidgetPayload;
import so.plotline.insights.Plotline;

public class WidgetDataLoader extends AsyncTask<Void, Void, WidgetPayload> {
    public final String clientElementId;
    public final OnWidgetDataListener listener;

    public interface OnWidgetDataListener {
        void onWidgetDataLoaded(WidgetPayload widgetPayload);
    }

    public WidgetDataLoader(Context context, String clientElementId, OnWidgetDataListener onWidgetDataListener) {
        this.clientElementId = clientElementId;
        this.listener = onWidgetDataListener;
        // The database is initialized on the caller's thread in the constructor, so getDb() is
        // ready when doInBackground runs.
        Plotline.getInstance().initializeDb(context);
    }

    @Override
    public WidgetPayload doInBackground(Void... voids) {
        // Any exception, including malformed JSON or a null lastUpdated failing to unbox in the
        // expiry check, is reported as a null result instead of ending the task.
        try {
            WidgetDataEntity widgetDataEntity = Plotline.getInstance().getDb().getWidgetDataDao().findByClientElementId(this.clientElementId);
            if (widgetDataEntity == null) {
                return null;
            }
            WidgetPayload widgetPayload = new WidgetPayload(new JSONObject(widgetDataEntity.widgetData));
            WidgetConfig widgetConfig = widgetPayload.config;
            if (widgetConfig == null) {
                return null;
            }
            if (!widgetConfig.enabled) {
                return null;
            }
            // Stored data older than the widget's expiry duration is ignored
            if (System.currentTimeMillis() - widgetDataEntity.lastUpdated > widgetConfig.expiryDuration) {
                DebugHelper.log("Widget Data Expired; Not used");
                return null;
            }
            DebugHelper.log("Loaded Widget Data Successfully, " + widgetConfig.name);
            // Even a fresh and enabled payload is returned only if its data section passes
            // WidgetDataValidator.
            return WidgetDataValidator.isValid(widgetPayload.data) ? widgetPayload : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(WidgetPayload widgetPayload) {
        super.onPostExecute(widgetPayload);
        // The listener is optional. When set, it also receives null, which means nothing usable
        // was found.
        if (this.listener != null) {
            this.listener.onWidgetDataLoaded(widgetPayload);
        }
    }
}
