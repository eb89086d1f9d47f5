package so.plotline.insights.Database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row per user attribute name with its value as text.
 */
@Entity(tableName = "attributes")
public class Attribute {

    /**
     * The name is the key, so each attribute has at most one row.
     */
    @NonNull
    @PrimaryKey
    public String attributeName;

    @ColumnInfo(name = "attribute_value")
    public String attributeValue;
}
