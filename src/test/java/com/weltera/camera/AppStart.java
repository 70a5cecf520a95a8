/*
 * Holds the helpers that the Robolectric tests share. useAdsAdmin must run before launch(), so the
 * app is pointed at the server before it starts its settings request. launch() builds the
 * manifest's launcher activity, and nextScreen() drives the main looper until that activity starts
 * the next one.
 */
package com.weltera.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import adsadmin.AdsAdminServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app: the ad admin stand-in on its stubs/ data, then the launcher activity to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static void useAdsAdmin(int port) {
        // Port 1 gives a URL that cannot be reached, which the tests use to make the request fail.
        System.setProperty("ads_admin_url", "http://127.0.0.1:" + port + "/addmob_admin/api.php");
    }

    /** Launches the manifest's MAIN/LAUNCHER activity. */
    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.weltera.camera");
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper until the activity starts another one, and returns its class name. */
    static String nextScreen(Activity activity) throws InterruptedException {
        // The loop polls at most 500 times, 10 ms apart, so it waits about 5 s. If nothing has
        // started by then, the get below throws a NullPointerException. Peeking leaves the intent
        // in place, and getNextStartedActivity then takes it.
        for (int wait = 0; wait < 500 && shadowOf(activity).peekNextStartedActivity() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void start() throws Exception {
        // The data path is resolved against the working directory, and this server is never
        // stopped.
        useAdsAdmin(AdsAdminServer.start(new File("stubs/adsadmin/data")).getAddress().getPort());
        String next = nextScreen(launch());
        System.out.println("Ad settings read: adtype=" + Main_splesh_screen.adtype + " fb_interstitial=" + Main_splesh_screen.fb_interstitial
                + " interstitial_key=" + Main_splesh_screen.interstitial_key + " counter=" + Main_splesh_screen.counter + " ads on=" + Main_splesh_screen.ads_bool);
        System.out.println("Ad shown: " + Main_splesh_screen.adtype + " interstitial, loaded=" + Main_splesh_screen.aBoolean);
        System.out.println("Screen reached: " + next);
    }
}
