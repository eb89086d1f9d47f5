/*
 * Declares the Room database that holds the events, attributes and widget_data tables at schema
 * version 2 and exposes one DAO per table.
 */
package so.plotline.insights.Database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(
    entities = {Event.class, Attribute.class, WidgetDataEntity.class},
    version = 2)
public abstract class UserDatabase extends RoomDatabase {
    public abstract AttributeDao getAttributeDao();

    public abstract EventDao getEventDao();

    public abstract WidgetDataDao getWidgetDataDao();
}
