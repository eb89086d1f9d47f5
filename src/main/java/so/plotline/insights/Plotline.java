package so.plotline.insights;

import android.content.Context;

import androidx.room.Room;

import so.plotline.insights.Database.UserDatabase;

/**
 * The library's entry: one shared instance holding the database.
 */
public class Plotline {
    private static final String DATABASE_NAME = "plotline_database";
    private static Plotline instance;
    /**
     * volatile, so the unsynchronized getDb sees a database built on another thread.
     */
    private volatile UserDatabase db;

    public static synchronized Plotline getInstance() {
        if (instance == null) {
            instance = new Plotline();
        }
        return instance;
    }

    /**
     * Builds the database the first time and keeps it on later calls.
     */
    public synchronized void initializeDb(Context context) {
        if (this.db == null) {
            // Application context, so the database never holds on to a shorter-lived context.
            this.db = Room.databaseBuilder(context.getApplicationContext(), UserDatabase.class, DATABASE_NAME).build();
        }
    }

    public UserDatabase getDb() {
        return this.db;
    }
}
