/*
 * Room DAO interface with an empty body: no queries, inserts or deletes.
 */
package so.plotline.insights.Database;

import androidx.room.Dao;

@Dao
public interface EventDao {
}
