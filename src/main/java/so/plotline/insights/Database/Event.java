package so.plotline.insights.Database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row per tracked event name; first_used and last_used are epoch milliseconds and timestamps
 * holds the recorded times as text.
 */
@Entity(tableName = "events")
public class Event {

    @NonNull
    @PrimaryKey
    public String eventName;

    /**
     * Boxed types, so count, first_used and last_used may be null rather than zero.
     */
    public Integer count;

    @ColumnInfo(name = "first_used")
    public Long firstUsed;

    @ColumnInfo(name = "last_used")
    public Long lastUsed;

    public String timestamps;
}
