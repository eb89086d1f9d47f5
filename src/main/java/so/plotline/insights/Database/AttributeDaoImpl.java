/*
 * Implements AttributeDao by keeping the RoomDatabase it is given, and adds nothing else.
 */
package so.plotline.insights.Database;

import androidx.room.RoomDatabase;

public final class AttributeDaoImpl implements AttributeDao {
    public final RoomDatabase __db;

    public AttributeDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
    }
}
