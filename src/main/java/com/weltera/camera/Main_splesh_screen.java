/*
 * Splash activity that waits for a mobile or Wi-Fi connection, then posts the app's package name
 * to an ad-settings endpoint on a background thread. The returned JSON fields are copied into
 * public static fields. onPostExecute then either opens splashscreen directly or loads one
 * interstitial from the network named by adtype, opening splashscreen once that ad is shown,
 * dismissed or fails. The static keys, counter and ad objects are left in place after this
 * activity runs. The instance field adStage keeps the first ad outcome from repeating the
 * hand-off, and a progress HUD covers the screen while the request runs.
 */
package com.weltera.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_splesh_screen extends AppCompatActivity {
    /**
     * Filled only by a successful parse in doInBackground, so they stay null until then. A later
     * failed request leaves earlier values in place, because nothing resets them.
     */
    public static String banner_key, interstitial_key, native_key, fb_banner, fb_interstitial, fb_native, image, redirect_url, adtype, tc;
    /**
     * Read with getInt, so a non-numeric "counter" value fails the whole parse. It is not read
     * anywhere else in this file.
     */
    public static int counter;
    /**
     * Static holders for the current interstitial. Each completed FetchAdSettings creates a new
     * one for the chosen network, and the listeners reload it after every close so it stays
     * filled.
     */
    public static com.facebook.ads.InterstitialAd interstitialAd;
    public static InterstitialAd ginterstitialAd;
    /**
     * Set true before each config request and false when the request or its parsing fails;
     * onPostExecute then skips ads entirely.
     */
    public static boolean ads_bool = true;
    /**
     * Starts at 0 and is never reset. The Facebook dismiss path sets it to 1, as do an AdMob load
     * or an AdMob load failure.
     */
    int adStage = 0;
    /**
     * Set true on every ad load and false on every load error from either network. It is only
     * written here, never read.
     */
    public static Boolean aBoolean = true;
    public static int increment = 0;
    /**
     * Created in onPreExecute. It is dismissed only on the no-ad path of onPostExecute.
     */
    private KProgressHUD hud;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_splesh_screen);

        // Runs before the connectivity check, so notification setup happens even when offline.
        // In-focus notifications appear as system notifications, and the device unsubscribes when
        // notifications are disabled.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        Checkinternet();
    }

    /**
     * Only the mobile and Wi-Fi networks are checked, so any other transport counts as offline.
     * When offline, the dialog's Try Again button calls this method again, so the user loops here
     * until one of the two connects.
     */
    public void Checkinternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device lacks, hence the null checks
        // before getState.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isConnected = (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED || wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);

        if (isConnected == true) {
            // Every successful check starts a fresh task. Retrying through the dialog never
            // reaches this until the device is connected.
            new FetchAdSettings().execute();

        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(Main_splesh_screen.this).create();
            alertDialog.setTitle("Alert");
            // Not cancellable, so back presses and outside taps are ignored and Try Again is the
            // only way out.
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Please Check Your Internet Connection");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Try Again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Checkinternet();
                }
            });
            alertDialog.show();
        }
    }

    private class FetchAdSettings extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ads_bool = true;
            // The HUD cannot be cancelled, so it blocks input for the whole request.
            hud = KProgressHUD.create(Main_splesh_screen.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }

        @Override
        public String doInBackground(String... params) {
            final DefaultHttpClient httpClient = new DefaultHttpClient();
            // The endpoint can be overridden by the system property "ads_admin_url"; otherwise the
            // built-in default is used.
            final HttpPost httpPost = new HttpPost(System.getProperty("ads_admin_url", "https://ads-admin.example/addmob_admin/api.php"));
            final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("package_name", getApplicationContext().getPackageName()));
            try {
                // If encoding fails, the error is only printed and the post goes out with no form
                // body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            HttpResponse response = null;
            try {
                // On an IOException, response stays null, so the parse block below is skipped and
                // ads_bool marks the failure.
                response = httpClient.execute(httpPost);
            } catch (IOException e) {
                ads_bool = false;
                e.printStackTrace();
            }
            if (response != null) {
                final HttpEntity entity = response.getEntity();
                try {
                    // Fields are assigned in order. If a key such as "image" is missing, getString
                    // throws JSONException and ads_bool becomes false. Fields read before it hold
                    // new values, while later ones keep their old values.
                    String result = EntityUtils.toString(entity).trim();
                    JSONObject jsonObject = new JSONObject(result);
                    banner_key = jsonObject.getString("banner_key");
                    interstitial_key = jsonObject.getString("interstitial_key");
                    native_key = jsonObject.getString("native_key");
                    fb_banner = jsonObject.getString("fb_banner");
                    fb_interstitial = jsonObject.getString("fb_interstitial");
                    fb_native = jsonObject.getString("fb_native");
                    counter = jsonObject.getInt("counter");
                    image = jsonObject.getString("image");
                    redirect_url = jsonObject.getString("redirect_url");
                    adtype = jsonObject.getString("adtype");
                    tc = jsonObject.getString("tc");
                    // adtype normalization works like this: "" becomes "facebook" and "ad mob"
                    // becomes "admob". Any other unknown value, for example "unity", passes
                    // through unchanged, so onPostExecute treats it as the no-ad path.
                    if (adtype.equals("")) {
                        adtype = "facebook";
                    }
                    if (adtype.equals("ad mob")) {
                        adtype = "admob";
                    }
                } catch (IOException e) {
                    ads_bool = false;
                    e.printStackTrace();
                } catch (JSONException e) {
                    ads_bool = false;
                    e.printStackTrace();
                }
            }
            // The result is always null; onPostExecute works only from the static fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // With ads off, or an adtype that is neither "facebook" nor "admob", no ad is loaded.
            if (!ads_bool || !adtype.equals("facebook") && !adtype.equals("admob")) {
                // The isShowing guard skips dismissing a HUD that is no longer shown.
                if (hud.isShowing()) {
                    hud.dismiss();
                }
                startActivity(new Intent(Main_splesh_screen.this, splashscreen.class));
            } else {
                if (adtype.equals("facebook")) {
                    // The Facebook placement comes from fb_interstitial. Loading starts at the
                    // loadAd call after the listener is attached; the ad is shown from onAdLoaded
                    // or skipped by onError.
                    interstitialAd = new com.facebook.ads.InterstitialAd(Main_splesh_screen.this, fb_interstitial);
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // The first dismissal opens splashscreen and moves adStage to 1. The
                            // reload below runs on every dismissal, so the static ad is refilled
                            // for later use.
                            if (adStage == 0) {
                                adStage = 1;
                                startActivity(new Intent(Main_splesh_screen.this, splashscreen.class));
                            }
                            interstitialAd.loadAd();

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            aBoolean = false;
                            // Unlike the other callbacks, adStage is not set here, so a later error
                            // while adStage is still 0 opens splashscreen again.
                            if (adStage == 0) {
                                startActivity(new Intent(Main_splesh_screen.this, splashscreen.class));
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed

                            aBoolean = true;
                            // Reloads triggered after the first dismissal also reach this, but adStage
                            // is 1 by then, so they load silently.
                            if (adStage == 0) {
                                interstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback

                        }
                    });
                    interstitialAd.loadAd();
                } else if (adtype.equals("admob")) {
                    ginterstitialAd = new com.google.android.gms.ads.InterstitialAd(Main_splesh_screen.this);
                    // The AdMob unit id comes from interstitial_key, not banner_key or native_key.
                    ginterstitialAd.setAdUnitId(interstitial_key);

                    // Initialize the Interstitial Ad and register a listener
                    ginterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            aBoolean = true;
                            // Setting adStage to 1 before show makes onAdClosed below start splashscreen
                            // exactly on that close.
                            if (adStage == 0) {
                                adStage = 1;
                                ginterstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorId) {
                            aBoolean = false;
                            // A failed first load still moves adStage to 1 and opens splashscreen,
                            // so the user is never stuck on the HUD here.
                            if (adStage == 0) {
                                adStage = 1;
                                startActivity(new Intent(Main_splesh_screen.this, splashscreen.class));
                            }

                        }

                        @Override
                        public void onAdClosed() {
                            // adStage is 1 after either a shown ad or a failed load, so every later
                            // close also starts splashscreen again.
                            if (adStage == 1) {
                                startActivity(new Intent(Main_splesh_screen.this, splashscreen.class));
                            }
                            // Reloads after every close, so ginterstitialAd is loaded again for
                            // other screens; these reloads do not show, because adStage is already
                            // 1.
                            ginterstitialAd.loadAd(new AdRequest.Builder().build());
                        }


                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClicked() {

                        }

                    });
                    // Load the interstitial ad.
                    ginterstitialAd.loadAd(new AdRequest.Builder().build());

                }
            }
        }
    }
}
