package so.plotline.insights.Database;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import so.plotline.insights.Helpers.DebugHelper;
import so.plotline.insights.Models.WidgetConfig;
import so.plotline.insights.Models.WidgetPayload;
import so.plotline.insights.Plotline;

/**
 * Reads cached widget data off the main thread and delivers it, or null, to the listener on the
 * main thread.
 */
public class WidgetDataLoader extends AsyncTask<Void, Void, WidgetPayload> {
    public final String clientElementId;
    public final OnWidgetDataListener listener;

    public interface OnWidgetDataListener {
        void onWidgetDataLoaded(WidgetPayload widgetPayload);
    }

    public WidgetDataLoader(Context context, String clientElementId, OnWidgetDataListener onWidgetDataListener) {
        this.clientElementId = clientElementId;
        this.listener = onWidgetDataListener;
        // Ensures the database exists before doInBackground reads it.
        Plotline.getInstance().initializeDb(context);
    }

    @Override
    public WidgetPayload doInBackground(Void... voids) {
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
            if (System.currentTimeMillis() - widgetDataEntity.lastUpdated.longValue() > widgetConfig.expiryDuration) {
                StringBuilder sb = new StringBuilder();
                sb.append("Widget Data Expired; Not used");
                DebugHelper.log(sb.toString());
                return null;
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Loaded Widget Data Successfully, ");
            sb2.append(widgetConfig.name);
            DebugHelper.log(sb2.toString());
            return WidgetDataValidator.isValid(widgetPayload.data) ? widgetPayload : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(WidgetPayload widgetPayload) {
        super.onPostExecute(widgetPayload);
        OnWidgetDataListener onWidgetDataListener = this.listener;
        if (onWidgetDataListener != null) {
            onWidgetDataListener.onWidgetDataLoaded(widgetPayload);
        }
    }
}
