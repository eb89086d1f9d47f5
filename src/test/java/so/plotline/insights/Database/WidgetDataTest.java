/*
 * Checks widget batch saving and loading against the shared Room database under Robolectric. Each
 * test starts empty, because setUp initializes the database through Plotline and then clears every
 * table. Batches go in through WidgetDataSaver, and rows are read back through the widget DAO or a
 * raw COUNT query. Loads go through WidgetDataLoader, whose callback must run on the main looper.
 * Helper database work runs on a separate executor thread, since Room rejects queries on the main
 * thread unless told otherwise.
 */
package so.plotline.insights.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.room.Room;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import so.plotline.insights.Models.WidgetPayload;
import so.plotline.insights.Plotline;

@RunWith(RobolectricTestRunner.class)
public class WidgetDataTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        this.context = RuntimeEnvironment.getApplication();
        Plotline.getInstance().initializeDb(this.context);
        clearAllTables();
    }

    @Test
    public void savingStoresEnabledWidgetsAndReplacesEarlierBatch() throws Exception {
        // Of these five widgets only a and b are enabled and carry a clientElementId. c is
        // disabled, d has no config, and e's config lacks the id that WidgetConfig reads with
        // getString. So exactly 2 rows are expected.
        save(new JSONArray()
            .put(widget("a", true, 60000L, "{\"title\":\"A\"}"))
            .put(widget("b", true, 60000L, "{\"title\":\"B\"}"))
            .put(widget("c", false, 60000L, "{\"title\":\"C\"}"))
            .put(new JSONObject("{\"data\":{\"title\":\"D\"}}"))
            .put(new JSONObject("{\"config\":{\"enabled\":true},\"data\":{\"title\":\"E\"}}")));
        assertNotNull(find("a"));
        assertNotNull(find("b"));
        assertNull(find("c"));
        assertEquals(2, count());

        // A second save replaces the stored set rather than adding to it: a disappears and only f
        // remains.
        save(new JSONArray().put(widget("f", true, 60000L, "{\"title\":\"F\"}")));
        assertNull(find("a"));
        assertEquals(1, count());
    }

    @Test
    public void loadingDeliversSavedWidgetOnMainThreadAndNullForUnknownId() throws Exception {
        UserDatabase db = Plotline.getInstance().getDb();
        save(new JSONArray().put(widget("home_banner", true, 60000L, "{\"title\":\"Hello\"}")));

        WidgetPayload widgetPayload = load("home_banner");
        assertEquals("Banner home_banner", widgetPayload.config.name);
        assertEquals("Hello", widgetPayload.data.getString("title"));
        assertNull(load("missing"));
        // Saving and loading must not swap out the shared database instance.
        assertSame(db, Plotline.getInstance().getDb());
    }

    @Test
    public void loaderGivesNullForExpiredDisabledOrEmptyWidget() throws Exception {
        // Written directly so lastUpdated can lie in the past. It is 5000 ms old against a 1000 ms
        // expiry, which puts it about 4000 ms past its window.
        store(widget("expired", true, 1000L, "{\"title\":\"Old\"}"), System.currentTimeMillis() - 5000L);
        // Written directly because, as the first test shows, a save keeps no disabled widget.
        store(widget("disabled", false, 60000L, "{\"title\":\"Off\"}"), System.currentTimeMillis());
        save(new JSONArray().put(widget("empty", true, 60000L, "{}")));
        // The empty-data widget is still stored, so its null on load is decided at load time, not
        // save time.
        assertNotNull(find("empty"));

        assertNull(load("expired"));
        assertNull(load("disabled"));
        assertNull(load("empty"));
    }

    @Test
    public void duplicateIdsInOneBatchLeaveNothingStored() throws Exception {
        save(new JSONArray().put(widget("old", true, 60000L, "{\"title\":\"Old\"}")));
        save(new JSONArray()
            .put(widget("same", true, 60000L, "{\"title\":\"One\"}"))
            .put(widget("same", true, 60000L, "{\"title\":\"Two\"}")));
        // Zero rows means the earlier row old is gone as well as both duplicates.
        assertEquals(0, count());
    }

    @Test
    public void clearAllTablesEmptiesStoredWidgets() throws Exception {
        save(new JSONArray().put(widget("a", true, 60000L, "{\"title\":\"A\"}")));
        clearAllTables();
        assertEquals(0, count());
    }

    @Test
    public void databaseWithOtherWidgetColumnsIsRefused() throws Exception {
        // Builds a widget_data table whose columns differ from the entity's, so Room's schema
        // check should reject it on first open.
        SQLiteDatabase existing = SQLiteDatabase.openOrCreateDatabase(this.context.getDatabasePath("existing.db"), null);
        existing.execSQL("CREATE TABLE widget_data (clientElementId TEXT NOT NULL PRIMARY KEY, payload TEXT)");
        existing.close();
        UserDatabase db = Room.databaseBuilder(this.context, UserDatabase.class, "existing.db").build();
        try {
            // Opening happens off the main thread. The failure arrives as an ExecutionException
            // whose cause carries Room's message.
            background(() -> db.getOpenHelper().getWritableDatabase());
            fail("schema was accepted");
        } catch (ExecutionException e) {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("Migration didn't properly handle widget_data"));
        }
    }

    private static JSONObject widget(String id, boolean enabled, long expiryDuration, String data) throws Exception {
        return new JSONObject()
            .put("config", new JSONObject().put("clientElementId", id).put("name", "Banner " + id)
                .put("enabled", enabled).put("expiryDuration", expiryDuration))
            .put("data", new JSONObject(data));
    }

    private static <T> T background(Callable<T> callable) throws Exception {
        // Blocks for the result; anything thrown inside the callable surfaces as
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(callable).get();
    }

    private static void clearAllTables() throws Exception {
        background(() -> {
            Plotline.getInstance().getDb().clearAllTables();
            return null;
        });
    }

    private static void save(JSONArray batch) throws Exception {
        new WidgetDataSaver(batch).execute().get();
        // Runs any main-thread work queued by the save before the test moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void store(JSONObject widget, long lastUpdated) throws Exception {
        WidgetDataEntity widgetDataEntity = new WidgetDataEntity();
        widgetDataEntity.clientElementId = widget.getJSONObject("config").getString("clientElementId");
        // widgetData holds the whole widget JSON, config and data together, as one string.
        widgetDataEntity.widgetData = widget.toString();
        widgetDataEntity.lastUpdated = lastUpdated;
        background(() -> {
            Plotline.getInstance().getDb().getWidgetDataDao().insert(widgetDataEntity);
            return null;
        });
    }

    private static WidgetDataEntity find(String id) throws Exception {
        return background(() -> Plotline.getInstance().getDb().getWidgetDataDao().findByClientElementId(id));
    }

    private static int count() throws Exception {
        return background(() -> {
            // try-with-resources closes the cursor even if reading the count throws.
            try (android.database.Cursor cursor = Plotline.getInstance().getDb().query("SELECT COUNT(*) FROM widget_data", null)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        });
    }

    private WidgetPayload load(String id) throws Exception {
        // One-element arrays let the lambda hand results back, since captured locals must be
        // effectively final.
        WidgetPayload[] delivered = new WidgetPayload[1];
        boolean[] called = new boolean[1];
        new WidgetDataLoader(this.context, id, widgetPayload -> {
            // Fails the test if the callback runs off the main thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            delivered[0] = widgetPayload;
            called[0] = true;
        }).execute().get();
        // Runs main-thread work queued by the load before called is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Separates a delivered null from a callback that never ran.
        assertTrue(called[0]);
        return delivered[0];
    }
}
