/*
 * Robolectric tests of Back_Activity against a local AppListServer that serves a stub list, with
 * ApiClient.serverUrl pointed at it before each test. They check four cases: the grid built from
 * the server's answer, the cached "exit_json" list with its "time_of_get_app_EXIT" stamp, no
 * server at all, and a server answering with an empty body. A last test checks the No button of
 * the exit dialog.
 */
package global.sunsetphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import global.sunsetphotoeditor.Activity.Back_Activity;
import global.sunsetphotoeditor.Activity.MainActivity;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppListServer;
import unnamed.ApiClient;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port.
        server = AppListServer.start(0, Paths.get("stubs/applist/apps.tsv"));
        // Set before any activity starts, so every request goes to this test server.
        ApiClient.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Waits for the fetch thread and the grid's update on the main thread. */
    static GridView grid(Back_Activity activity) throws InterruptedException {
        // Waits up to 100 times 50 ms, 5 seconds in all. Idling the main looper runs whatever the
        // fetch thread posted to the main thread.
        for (int i = 0; i < 100 && activity.gridView.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity.gridView;
    }

    /**
     * Stores a list and a fetch time, as if the list had been fetched hoursAgo hours earlier.
     */
    static void cache(String json, long hoursAgo) {
        PrefsHelper preferences = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        preferences.putString("exit_json", json);
        preferences.putString("time_of_get_app_EXIT",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hoursAgo * 3600_000 - 60_000)));
    }

    @Test
    public void theGridShowsTheServersExitAppsAndOpensThem() throws Exception {
        Back_Activity activity = Robolectric.setupActivity(Back_Activity.class);
        GridView grid = grid(activity);
        // The stub server answers with two apps.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Sunrise Camera", Back_Activity.appNames.get(0));
        assertEquals("Dusk Collage", Back_Activity.appNames.get(1));

        // The first child of each cell is its image, as AppListAdapter builds it.
        ImageView image = (ImageView) ((LinearLayout) grid.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        // Clicking position 1 must open that app's market url with ACTION_VIEW.
        grid.performItemClick(null, 1, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.dusk", view.getDataString());
    }

    @Test
    public void theCacheServesUnderSixHoursAndIsFetchedAgainAfter() throws Exception {
        String cached = "[{\"app_name\":\"Cached\",\"url\":\"market://details?id=c\",\"app_img\":\"http://127.0.0.1:1/c.png\"}]";
        // A cache 5 h 1 min old is used without a request, so the grid shows its single app.
        cache(cached, 5);
        assertEquals(1, grid(Robolectric.setupActivity(Back_Activity.class)).getAdapter().getCount());
        assertEquals("Cached", Back_Activity.appNames.get(0));

        // At 6 h 1 min the list is fetched again, the grid shows the server's two apps, and the
        // stored json is replaced by the server's answer.
        cache(cached, 6);
        assertEquals(2, grid(Robolectric.setupActivity(Back_Activity.class)).getAdapter().getCount());
        assertTrue(PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).getString("exit_json").contains("Sunrise Camera"));
    }

    @Test
    public void withNoServerAndNoCacheTheGridStaysEmpty() throws Exception {
        // With no server the request fails, and with no cache the adapter is never set, so the
        // wait runs its full 5 seconds.
        server.stop(0);
        assertNull(grid(Robolectric.setupActivity(Back_Activity.class)).getAdapter());
    }

    @Test
    public void anEmptyAnswerIsFetchedOnlyOnce() throws Exception {
        server.stop(0);
        AtomicInteger requests = new AtomicInteger();
        // Replaces the server with one that counts requests and answers 200 with an empty body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        ApiClient.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Robolectric.setupActivity(Back_Activity.class);
        // After a second, exactly one request must have been made.
        Thread.sleep(1000);
        assertEquals(1, requests.get());
    }

    @Test
    public void noInTheExitDialogGoesBackToMain() {
        Back_Activity activity = Robolectric.setupActivity(Back_Activity.class);
        // Back shows the exit dialog, and its No button must start MainActivity and finish this
        // screen.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
