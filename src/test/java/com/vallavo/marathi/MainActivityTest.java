/*
 * Launches MainActivity under Robolectric against a MockWebServer that answers in the order its
 * responses are queued, then checks which requests the launch made and what it saved. launch()
 * waits for the settings to be saved, because both requests finish asynchronously.
 */
package com.vallavo.marathi;

import android.provider.Settings;

import com.vallavo.marathi.service.ApiClient;
import com.vallavo.marathi.service.ApiService;
import com.vallavo.marathi.util.Util;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The launch: the open counted, the user id and the settings fetched and saved, the name asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SETTINGS = "{\"exit_image_link\":\"e.png\",\"ads_visibility\":1}";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() {
        // Must run before the activity is built, since MainActivity creates its ApiService from
        // BASE_URL when it is constructed.
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Launches the app and waits until the settings that the server sent are saved. */
    private MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 500 times at 10 ms, about five seconds, until the saved exit image link
        // matches the one in SETTINGS; the assertion after the loop fails the test if it never
        // does.
        for (int i = 0; i < 500 && !Util.getExitImageLink(activity).equals("e.png"); i++) {
            Thread.sleep(10);
        }
        assertEquals("e.png", Util.getExitImageLink(activity));
        return activity;
    }

    @Test
    public void firstLaunchSavesTheUserIdAndSettingsAndAsksForAName() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
        // Queued in request order: the first answer is the user id, read as plain text, and the
        // second is the settings JSON.
        server.enqueue(new MockResponse().setBody("42"));
        server.enqueue(new MockResponse().setBody(SETTINGS));
        MainActivity activity = launch();

        assertEquals(1, Util.getAppOpenCount(activity));
        assertEquals("42", Util.getUserId(activity));
        // takeRequest returns requests in arrival order, so the id request comes first and the
        // settings request follows with the new id 42 and open count 1.
        assertEquals("/getUserId.php?dbname=" + ApiService.DB_NAME + "&deviceid=d1", server.takeRequest().getPath());
        assertEquals("/getSettings.php?dbname=" + ApiService.DB_NAME + "&userid=42&count=1", server.takeRequest().getPath());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterLaunchAsksOnlyForTheSettings() throws Exception {
        // A saved id and name make the launch skip both the id request and the name dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences(Util.SHARED_PREFS, 0).edit()
                .putString(Util.USER_ID, "42").putString(Util.USERNAME, "Asha").apply();
        server.enqueue(new MockResponse().setBody(SETTINGS));
        launch();

        assertEquals("/getSettings.php?dbname=" + ApiService.DB_NAME + "&userid=42&count=1", server.takeRequest().getPath());
        // Exactly one request shows that the id request was skipped.
        assertEquals(1, server.getRequestCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
