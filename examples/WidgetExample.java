/*
 * Runs one save-then-load pass under Robolectric. It reads a JSON array from the file named by the
 * widgets system property and saves it as one batch. It then loads the widget whose id comes from
 * the id property and prints either its name and data or a nothing-to-show line. The database must
 * be initialized before either step runs.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import so.plotline.insights.Database.WidgetDataLoader;
import so.plotline.insights.Database.WidgetDataSaver;
import so.plotline.insights.Plotline;

/**
 * Saves the batch of widgets in -Dwidgets=PATH and loads the widget -Did=ID, as an app does;
 * Robolectric stands in for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetExample {
    @Test
    public void run() throws Exception {
        // Sends Android log output to standard output so it shows on the console.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        String clientElementId = System.getProperty("id");
        JSONArray batch = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("widgets")))));

        Plotline.getInstance().initializeDb(context);
        // get() blocks until the save finishes, so the load below sees the new batch.
        new WidgetDataSaver(batch).execute().get();
        new WidgetDataLoader(context, clientElementId, widgetPayload -> {
            // Per the tests, null covers unknown ids and widgets that are expired, disabled or
            // have empty data.
            if (widgetPayload == null) {
                System.out.println("Nothing to show for " + clientElementId);
            } else {
                System.out.println(widgetPayload.config.name + ": " + widgetPayload.data);
            }
        }).execute().get();
        // The tests show the loader's callback runs on the main looper, so idling it makes the
        // print happen before run returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
