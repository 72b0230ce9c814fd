/*
 * Tests the push-message path end to end against a local HTTP server that counts requests per
 * path. It covers getting the FCM token and running the notification held in the server config. It
 * covers data messages delivered with the app in the background or in front, the dialog buttons'
 * actions, and a promo animation whose files are downloaded, then removed by a later notification.
 * Each notification is a JSON string with a signature, a launch limit, an expiry an hour ahead, a
 * STICKY or NON-STICKY type and a list of actions. Each test waits by pumping the main looper
 * until a server hit or a dialog appears.
 */
package com.taltavik.riextensions.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.promoanimation.PromoAnimationManager;
import com.taltavik.riextensions.pushmessage.util.PushMessagingService;
import com.taltavik.riextensions.utils.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * A minimal atlas naming one page, promo.png. The server returns exactly this text for
     * /promo.atlas so the stored atlas can be compared with it byte for byte.
     */
    private static final String ATLAS = "promo.png\nsize: 32,32\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n";
    /**
     * A concurrent map, because the server's handler threads write the counts while the test
     * thread reads them.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
    private HttpServer server;
    private String base;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // merge starts a path at 1 and adds 1 on each further request.
            hits.merge(path, 1, Integer::sum);
            // Any path other than /promo.atlas gets the body "served " plus the path; the skeleton
            // check expects exactly "served /promo.json".
            byte[] body = path.equals("/promo.atlas") ? ATLAS.getBytes("UTF-8") : ("served " + path).getBytes("UTF-8");
            // The exact body length is sent before writing. Closing the stream in
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtensionManager.activity = activity;
        // config is static, so a config set by one test is cleared before the next.
        ExtensionManager.config = null;
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for exchanges still open.
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of an idle plus a 50 ms sleep, about ten seconds. The extra idle after
        // the loop runs work posted just as the condition became true, before the assert.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private String notification(String signature, String type, String actions) {
        // The expiry is one hour after the current time in milliseconds and the launch limit is
        // "3". actions is spliced in raw, so callers must pass a JSON array.
        return "{\"signature\":\"" + signature + "\",\"maximum_launch_count\":\"3\",\"expire_on_time\":\""
                + (System.currentTimeMillis() + 3600000) + "\",\"notification_type\":\"" + type + "\",\"actions\":" + actions + "}";
    }

    /** Delivers an FCM message to the app's messaging service. */
    private PushMessagingService deliver(Map<String, String> data) {
        // The service is created through Robolectric so that its context and NotificationManager
        // are Robolectric's, which the background test inspects. The message is passed straight to
        // onMessageReceived, as FCM would pass it.
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        return service;
    }

    @Test
    public void tokenIsObtainedAndTheServerNotificationRuns() throws Exception {
        // resumed marks the app as being in front.
        ExtensionManager.resumed = true;
        // The task runs on the test thread rather than being scheduled, so the token can be read
        // on the next line.
        new FirebaseConnectTask().run();
        assertNotNull(FirebaseInstanceId.getInstance().getToken());

        // The config's notification holds one url action for /ping. Running the server task must
        // request that URL and take its signature as the current one.
        ExtensionManager.config = new JSONObject("{\"notification\":"
                + notification("server-1", "STICKY", "[{\"type\":\"url\",\"url\":\"" + base + "/ping\"}]") + "}");
        new ServerNotificationTask().run();

        waitFor(() -> hits.containsKey("/ping"));
        assertEquals("server-1", PushMessageManager.getSignature());
    }

    @Test
    public void inBackgroundANotificationOpensTheLauncherWithItsExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager has no launcher activity by default. One is registered
        // with a MAIN/LAUNCHER filter so the notification's tap can open it.
        ComponentName launcher = new ComponentName(app, "com.taltavik.core.AndroidLauncher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // With the app not in front, a message becomes a system notification rather than acting at
        // once.
        ExtensionManager.resumed = false;

        String note = notification("bg-1", "NON-STICKY", "[]");
        Map<String, String> data = new HashMap<String, String>();
        data.put("notification", note);
        data.put("title", "Hello");
        data.put("body", "New levels");
        PushMessagingService service = deliver(data);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent does what a tap would: it must start the launcher with the
        // notification JSON as an extra.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, opened.getComponent());
        // The extra matches the note after a JSONObject round trip, so key order and spacing
        // follow JSONObject, not the raw string.
        assertEquals(new JSONObject(note).toString(), opened.getStringExtra("notification"));
    }

    @Test
    public void inFrontTheDialogButtonsRunTheirActions() throws Exception {
        ExtensionManager.resumed = true;
        String more = "{\"type\":\"dialogbox\",\"dialogbox\":{\"title\":\"More\",\"body\":\"\"}}";
        // There are three buttons. Open has a url action with thread ui, Ping has a url action
        // with no thread given, and More nests a second dialogbox.
        String dialog = "[{\"type\":\"dialogbox\",\"thread\":\"ui\",\"dialogbox\":{\"title\":\"News\",\"body\":\"Hi\",\"buttons\":["
                + "{\"text\":\"Open\",\"actions\":[{\"type\":\"url\",\"thread\":\"ui\",\"url\":\"" + base + "/page\"}]},"
                + "{\"text\":\"Ping\",\"actions\":[{\"type\":\"url\",\"url\":\"" + base + "/ping\"}]},"
                + "{\"text\":\"More\",\"actions\":[" + more + "]}]}}]";
        Map<String, String> data = new HashMap<String, String>();
        data.put("notification", notification("fg-1", "STICKY", dialog));
        deliver(data);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog news = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("News", shadowOf(news).getTitle().toString());
        ViewGroup buttons = (ViewGroup) shadowOf(news).getView();
        assertEquals(3, buttons.getChildCount());

        ((Button) buttons.getChildAt(0)).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // The ui url action opens a browser intent for the page, and the assert below shows the
        // server was never asked for /page.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(base + "/page", browser.getDataString());
        assertFalse(hits.containsKey("/page"));

        ((Button) buttons.getChildAt(1)).performClick();
        // Ping's url action, with no thread given, requests the URL over HTTP instead of opening
        // it.
        waitFor(() -> hits.containsKey("/ping"));

        ((Button) buttons.getChildAt(2)).performClick();
        // The nested dialogbox appears as a separate AlertDialog, so the wait compares identity
        // against the first one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != news);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(news, second);
        assertEquals("More", shadowOf(second).getTitle().toString());
    }

    @Test
    public void aDialogWithAButtonThatIsNotAnObjectStillShows() throws Exception {
        ExtensionManager.resumed = true;
        // The first button entry is a bare string rather than an object. The dialog must still
        // show, and the assert below finds two child views.
        String dialog = "[{\"type\":\"dialogbox\",\"thread\":\"ui\",\"dialogbox\":{\"title\":\"Odd\",\"body\":\"\","
                + "\"buttons\":[\"oops\",{\"text\":\"OK\",\"actions\":[]}]}}]";
        Map<String, String> data = new HashMap<String, String>();
        data.put("notification", notification("odd-1", "STICKY", dialog));
        deliver(data);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Odd", shadowOf(shown).getTitle().toString());
        assertEquals(2, ((ViewGroup) shadowOf(shown).getView()).getChildCount());
    }

    @Test
    public void inFrontANonStickyDialogShowsItself() throws Exception {
        // A NON-STICKY notification received in front still shows its dialog at once.
        ExtensionManager.resumed = true;
        String dialog = "[{\"type\":\"dialogbox\",\"thread\":\"ui\",\"dialogbox\":{\"title\":\"Once\",\"body\":\"\"}}]";
        Map<String, String> data = new HashMap<String, String>();
        data.put("notification", notification("once-1", "NON-STICKY", dialog));
        deliver(data);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Once", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aPromoActionRegistersThePromoAndAReplacingNotificationRemovesIt() throws Exception {
        ExtensionManager.resumed = false;
        // scale and the spot coordinates arrive as strings; the asserts below read them back as
        // floats (0.5 and 20).
        String promo = "[{\"type\":\"promo_anim\",\"atlas\":\"" + base + "/promo.atlas\",\"skeleton\":\"" + base + "/promo.json\","
                + "\"images\":[\"" + base + "/promo.png\"],\"scale\":\"0.5\","
                + "\"spots\":[{\"animation\":\"idle\",\"x\":\"10\",\"y\":\"20\"}],"
                + "\"actions\":[{\"type\":\"url\",\"url\":\"" + base + "/tap\"}]}]";
        Map<String, String> data = new HashMap<String, String>();
        data.put("notification", notification("promo-1", "STICKY", promo));
        deliver(data);

        // The promo_anim preference appears once registration has finished; initializeBase reads
        // it back into PromoAnimationManager's static fields.
        waitFor(() -> Utility.getPreference("promo_anim", null) != null);
        PromoAnimationManager.initializeBase();
        assertTrue(PromoAnimationManager.ready);
        assertEquals(0.5f, PromoAnimationManager.importScale, 0);
        assertEquals(ATLAS, new String(Files.readAllBytes(new File(PromoAnimationManager.atlasFile).toPath()), "UTF-8"));
        assertEquals("served /promo.json", new String(Files.readAllBytes(new File(PromoAnimationManager.skeletonFile).toPath()), "UTF-8"));
        // The image is stored beside the atlas under its own file name.
        assertTrue(new File(new File(PromoAnimationManager.atlasFile).getParentFile(), "promo.png").exists());
        PromoAnimationManager.selectSpot(0);
        assertEquals("idle", PromoAnimationManager.selectedSpot.animationName);
        assertEquals(20f, PromoAnimationManager.selectedSpot.y, 0);
        // Reporting the promo's actions runs its url action, which must hit /tap.
        PromoAnimationManager.reportActions();
        waitFor(() -> hits.containsKey("/tap"));

        // A new STICKY notification consumes the stored one, which unregisters its promo.
        data.put("notification", notification("promo-2", "STICKY", "[]"));
        deliver(data);
        // Waiting on the preference, which the replaced promo's removal clears, ensures the atlas
        // file is deleted before it is checked.
        waitFor(() -> Utility.getPreference("promo_anim", null) == null);
        assertFalse(new File(PromoAnimationManager.atlasFile).exists());
        PromoAnimationManager.initializeBase();
        assertFalse(PromoAnimationManager.ready);
    }
}
