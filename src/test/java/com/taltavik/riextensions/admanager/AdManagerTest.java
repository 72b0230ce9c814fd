/*
 * Drives AdManager under Robolectric: setUp builds an activity, empty settings, a short extension
 * timeout and a JSON config with one menu spot and two video providers, and installs a listener
 * that records each callback as a string. Tests call init, then downloadAd, isAdReady and showAd
 * in that order, and pump the main looper with waitFor until the SDK callbacks have arrived. The
 * server-side test instead fills an ad's fields by hand and serves its beacon from a local HTTP
 * server.
 */
package com.taltavik.riextensions.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.implementations.ChartboostVideoAd;
import com.taltavik.riextensions.admanager.implementations.ServerSideAd;
import com.taltavik.riextensions.admanager.implementations.ServerSideAdActivity;
import com.taltavik.riextensions.utils.Dictionary;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Written by SDK callbacks and read by the test thread, so every access locks on the list
     * itself.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        ExtensionManager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtensionManager.settings = new Dictionary();
        ExtensionManager.extensions.clear();
        ExtensionManager.extensionTimeout = 100;
        ExtensionManager.exiting = false;
        // The timeouts are strings in the JSON; the init test expects the menu timeout read back
        // as the int 10. AdMob is listed before Chartboost, which is the order the fallback test
        // depends on.
        ExtensionManager.config = new JSONObject("{\"ads\":[{\"spot\":\"menu\",\"order\":[{\"name\":\"facebook\",\"timeout\":\"10\"}]}],"
                + "\"videoAds\":[{\"name\":\"admobVideo\",\"timeout\":\"10\"},{\"name\":\"chartboostVideo\",\"timeout\":\"10\"}]}");
        // onRewardUser and onReward both record "reward", so an expected list cannot tell which of
        // them fired.
        AdManager.setListener(new AdListener2() {
            public void onAdLoaded(String spotId) { hear("loaded " + spotId); }
            public void onAdDisplayed() { hear("displayed"); }
            public void onAdShown() { hear("shown"); }
            public void onAdFailed() { hear("failed"); }
            public void onAdClosed() { hear("closed"); }
            public void onDownloadFailed(String spotId) { hear("download failed " + spotId); }
            public void onRewardUser() { hear("reward"); }
            public void onReward() { hear("reward"); }
        });
    }

    @After
    public void tearDown() {
        ExtensionManager.extensions.clear();
        // AdManager and ExtensionManager keep this state in statics, which the next test would
        // otherwise inherit.
        AdManager.setListener(null);
    }

    private void hear(String event) {
        synchronized (heard) { heard.add(event); }
    }

    private List<String> heard() {
        // Returns a copy so the caller can compare or search it while callbacks keep adding.
        synchronized (heard) { return new ArrayList<String>(heard); }
    }

    /** Runs the main looper (where the SDKs call back) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 s; the final idle and assert make a timeout fail
        // the test instead of hanging it.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void initReadsTheOrdersAndInitializesEveryProvider() throws Exception {
        AdManager.init();
        // init finishes on callbacks, so the orders are read only after initialized turns true.
        waitFor(() -> AdManager.initialized);

        // spotOrders is untyped, hence the cast to the AdOrder array built from the "ads" entry.
        AdOrder[] menu = (AdOrder[]) AdManager.spotOrders.get("menu");
        assertEquals("facebook", menu[0].providerName);
        assertEquals(10, menu[0].timeout);
        assertEquals("admobVideo", AdManager.videoOrders[0].providerName);
        assertEquals("chartboostVideo", AdManager.videoOrders[1].providerName);
        // Chartboost joins the extensions to hear the lifecycle.
        assertTrue(ExtensionManager.extensions.contains(ChartboostVideoAd.getInstance()));
        // Each listed name must map to a class with a no-argument constructor whose instance is an
        // AdProvider.
        for (String name : new String[] {"admobVideo", "chartboostVideo", "unityVideo", "unity", "facebook", "serversidead"}) {
            assertTrue(name, ((Class) AdManager.adClasses.get(name)).newInstance() instanceof AdProvider);
        }
    }

    @Test
    public void videoFallsBackPastNoFillAndRewards() throws Exception {
        // AdMob's unit id is empty: its SDK answers no fill, three times.
        ExtensionManager.settings.put("admobVideo_unitID", "");
        ExtensionManager.settings.put("chartboostVideo_key", "app");
        ExtensionManager.settings.put("chartboostVideo_signature", "signature");
        AdManager.init();

        AdManager.downloadAd("video");
        waitFor(() -> AdManager.isAdReady("video"));
        // AdMob comes first in videoOrders, so Chartboost in the cache shows the fallback moved
        // past AdMob's no fill.
        assertTrue(AdManager.adCache.get("video") instanceof ChartboostVideoAd);

        AdManager.showAd("video");
        waitFor(() -> heard().contains("closed"));
        // No "failed" event appears, so AdMob's no-fill answers during the fallback are not passed
        // to the listener, and the reward comes before closed.
        assertEquals("[loaded video, shown, reward, closed]", heard().toString());
        // Showing uses up the cached ad; another downloadAd is needed before the spot is ready
        // again.
        assertTrue(!AdManager.isAdReady("video"));
    }

    @Test
    public void facebookInterstitialLoadsAndShows() throws Exception {
        // The placement is read under the provider name joined to the spot id.
        ExtensionManager.settings.put("facebook_menu", "placement");
        AdManager.init();

        AdManager.downloadAd("menu");
        waitFor(() -> AdManager.isAdReady("menu"));
        AdManager.showAd("menu");
        waitFor(() -> heard().contains("closed"));
        // The extra wait and idle give late callbacks time to arrive, so the exact-list check also
        // proves nothing followed "closed".
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded menu, shown, closed]", heard().toString());
    }

    @Test
    public void serverSideAdCallsItsBeaconsAndATapOpensItsClickUrl() throws Exception {
        final List<String> beacons = new ArrayList<String>();
        // Port 0 takes a free port; the handler records each request path and answers 204 with no
        // body, as -1 length means.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (beacons) { beacons.add(exchange.getRequestURI().getPath()); }
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            // Loading needs the ad server's URL, which the code leaves empty; the loaded fields are set here.
            ServerSideAd ad = new ServerSideAd();
            ad.text = "House ad";
            ad.clickUrl = "https://example.com/offer";
            ad.beaconUrls = new String[] {"http://127.0.0.1:" + server.getAddress().getPort() + "/impression"};
            ad.show();
            // show fires the beacon over real HTTP, so the test waits until the server has seen
            // the impression path.
            waitFor(() -> { synchronized (beacons) { return beacons.contains("/impression"); } });

            Activity launcher = (Activity) ExtensionManager.activity;
            // show started ServerSideAdActivity from ExtensionManager.activity; the recorded
            // intent is what builds it here.
            Intent started = shadowOf(launcher).getNextStartedActivity();
            ActivityController<ServerSideAdActivity> controller = Robolectric.buildActivity(ServerSideAdActivity.class, started).setup();
            ServerSideAdActivity shown = controller.get();
            ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
            Intent browser = shadowOf(shown).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://example.com/offer", browser.getDataString());
            // A tap opens the click URL in a browser intent and closes the ad screen.
            assertTrue(shown.isFinishing());
            controller.pause().stop().destroy();
            // "closed" arrives only once the ad activity is destroyed, and no "loaded" appears
            // because nothing was downloaded.
            assertEquals("[shown, closed]", heard().toString());
        } finally {
            // In finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
