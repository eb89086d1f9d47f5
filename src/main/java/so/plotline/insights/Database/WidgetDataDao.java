/*
 * Declares the lookup, insert and delete-all operations on widget_data. WidgetDataDaoImpl runs
 * each one as SQL against the database.
 */
package so.plotline.insights.Database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface WidgetDataDao {
    @Query("SELECT * FROM widget_data where clientElementId = :clientElementId LIMIT 1")
    WidgetDataEntity findByClientElementId(String clientElementId);

    @Insert
    void insert(WidgetDataEntity... widgetData);

    @Query("DELETE FROM widget_data")
    void deleteAll();
}
