/*
 * Implements EventDao with only the RoomDatabase passed to its constructor, kept in a public final
 * field.
 */
package so.plotline.insights.Database;

import androidx.room.RoomDatabase;

public final class EventDaoImpl implements EventDao {
    public final RoomDatabase __db;

    public EventDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
    }
}
