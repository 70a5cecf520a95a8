/*
 * Tests the ad-settings flow from start to finish, with no mocks in between. Before each test a
 * local ads admin server is started on a temporary folder, and the app is pointed at its port.
 * Each run() writes that folder's com.weltera.camera.json, launches the launcher activity and
 * waits for the next screen. The tests then check the public statics on Main_splesh_screen.
 * Because the settings file is rewritten before every launch, one test can call run() several
 * times with different settings.
 */
package com.weltera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import adsadmin.AdsAdminServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    /**
     * settings() sets each key to its own name, so a field that reads back its name shows the JSON
     * key reached the matching static.
     */
    static final String[] KEYS = {"banner_key", "interstitial_key", "native_key", "fb_banner", "fb_interstitial", "fb_native", "image", "redirect_url", "tc"};
    /**
     * Every launch is expected to end on this screen, whether ads are on, off or fail to load.
     */
    static final String NEXT = splashscreen.class.getName();
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private HttpServer server;
    private Activity activity;

    @Before
    public void startAdsAdmin() throws Exception {
        server = AdsAdminServer.start(data.getRoot());
        AppStart.useAdsAdmin(server.getAddress().getPort());
        // The flag is set to true before each test, so a later assertFalse shows that the launch
        // itself set it to false.
        Main_splesh_screen.aBoolean = true;
    }

    @After
    public void stopAdsAdmin() {
        server.stop(0);
    }

    /**
     * For example, settings("ad mob") gives counter 7, adtype "ad mob" and banner_key
     * "banner_key", and so on for each name in KEYS.
     */
    static JSONObject settings(String adtype) throws Exception {
        JSONObject json = new JSONObject().put("counter", 7).put("adtype", adtype);
        for (String key : KEYS) {
            json.put(key, key);
        }
        return json;
    }

    /** Serves the settings, launches the app and returns the screen it opens. */
    String run(JSONObject settings) throws Exception {
        Files.writeString(new File(data.getRoot(), "com.weltera.camera.json").toPath(), settings.toString());
        activity = AppStart.launch();
        return AppStart.nextScreen(activity);
    }

    @Test
    public void adSettingsAreReadIntoTheStatics() throws Exception {
        // The adtype "ad mob" is expected to come out as "admob".
        assertEquals(NEXT, run(settings("ad mob")));
        assertTrue(Main_splesh_screen.ads_bool);
        assertEquals("admob", Main_splesh_screen.adtype);
        assertEquals(7, Main_splesh_screen.counter);
        for (String key : KEYS) {
            assertEquals(key, Main_splesh_screen.class.getField(key).get(null));
        }
        // An empty adtype is expected to fall back to "facebook", and an unknown one such as
        // "other" must still reach the next screen.
        run(settings(""));
        assertEquals("facebook", Main_splesh_screen.adtype);
        assertEquals(NEXT, run(settings("other")));
    }

    @Test
    public void missingKeyOrUnreachableServerTurnsAdsOff() throws Exception {
        JSONObject settings = settings("facebook");
        // Settings without "tc" are expected to turn ads off and leave no dialog showing.
        settings.remove("tc");
        assertEquals(NEXT, run(settings));
        assertFalse(Main_splesh_screen.ads_bool);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Port 1 makes the settings request fail, which must have the same effect as the missing
        // key.
        AppStart.useAdsAdmin(1);
        assertEquals(NEXT, run(settings("facebook")));
        assertFalse(Main_splesh_screen.ads_bool);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookInterstitialShowsAndItsDismissalOpensSplashscreenOnce() throws Exception {
        assertEquals(NEXT, run(settings("facebook").put("interstitial_key", "")));
        assertTrue(Main_splesh_screen.aBoolean);
        shadowOf(Looper.getMainLooper()).idle();
        // nextScreen already took the first started activity, so null here means the
        // interstitial's dismissal did not open the screen a second time.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An empty placement id makes the interstitial fail to load, which is expected to clear
        // the flag without stopping the flow.
        assertEquals(NEXT, run(settings("facebook").put("fb_interstitial", "")));
        assertFalse(Main_splesh_screen.aBoolean);
    }

    @Test
    public void admobInterstitialShowsAndItsCloseOpensSplashscreen() throws Exception {
        assertEquals(NEXT, run(settings("admob").put("fb_interstitial", "")));
        assertTrue(Main_splesh_screen.aBoolean);

        assertEquals(NEXT, run(settings("admob").put("interstitial_key", "")));
        assertFalse(Main_splesh_screen.aBoolean);
    }
}
