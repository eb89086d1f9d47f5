/*
 * Holds one widget_data row: a widget's JSON payload keyed by client element id, with its
 * last-saved time in milliseconds.
 */
package so.plotline.insights.Database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "widget_data")
public class WidgetDataEntity {

    @NonNull
    @PrimaryKey
    public String clientElementId;

    public String widgetData;

    public Long lastUpdated;
}
