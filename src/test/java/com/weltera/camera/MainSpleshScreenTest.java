/*
 * Checks the launcher screen's own UI while the ads admin is unreachable, so the results depend
 * only on the faked network state. Two helpers set the connectivity state and read the content
 * view's background colour. A third helper checks that the latest dialog shows the "Please wait"
 * label. The offline test taps Try Again while offline and again once connected, then expects the
 * next screen.
 */
package com.weltera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainSpleshScreenTest {

    @Before
    public void noAdsAdmin() {
        // Port 1 keeps every launch from receiving ad settings.
        AppStart.useAdsAdmin(1);
    }

    static int background(Activity activity) {
        // This throws ClassCastException if the background is not a plain colour.
        return ((ColorDrawable) shadowOf(activity).getContentView().getBackground()).getColor();
    }

    static ConnectivityManager network(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both mobile and Wi-Fi report the same state, with availability set to true.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        }
        return cm;
    }

    static void assertHudShown() {
        ArrayList<View> label = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(label, "Please wait", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the latest dialog must contain the label.
        assertEquals(1, label.size());
    }

    @Test
    public void launcherOpensSplashWithItsLayoutAndFetchesAdSettings() throws Exception {
        // A Wi-Fi-only device has no mobile network info.
        shadowOf(network(NetworkInfo.State.CONNECTED)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof Main_splesh_screen);
        assertEquals(0xFF3F51B5, background(activity));
        assertHudShown();
    }

    @Test
    public void offlineShowsAlertAndTryAgainMovesOnOnceOnline() throws Exception {
        network(NetworkInfo.State.DISCONNECTED);
        Activity activity = AppStart.launch();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alert", ((TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Please Check Your Internet Connection", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The alert cannot be cancelled, so only its neutral button leaves it.
        assertFalse(shadowOf(alert).isCancelable());

        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While still offline, tapping the button must leave an alert showing.
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());

        network(NetworkInfo.State.CONNECTED);
        again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertHudShown();
        // Once online, the flow must reach the next screen even though the settings request fails.
        assertEquals(splashscreen.class.getName(), AppStart.nextScreen(activity));
    }

    @Test
    public void splashscreenOpensWithItsLayout() {
        assertEquals(0xFF009688, background(Robolectric.setupActivity(splashscreen.class)));
    }
}
