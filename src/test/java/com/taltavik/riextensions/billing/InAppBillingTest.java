/*
 * Runs InAppBilling against LocalBillingService, bound to the store's billing component, and a
 * local HTTP server at the verification URL that records each request body and answers with
 * verifyReply. setUp starts the server, points purchase_verification_url at it, binds the service
 * and calls startBilling, which repeats the launcher's start sequence. A purchase goes through
 * buy, which waits for the purchase intent, builds PurchaseScreen and routes its result through
 * ExtensionManager.onActivityResult, reaching InAppBilling because startBilling registered it as
 * an extension. The tests add products and mark them paid on LocalBillingService before buying,
 * then check verification calls, response codes, consumption and restoring after an exit.
 */
package com.taltavik.riextensions.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.LocalBillingService;
import com.android.vending.billing.PurchaseScreen;
import com.sun.net.httpserver.HttpServer;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.billing.util.BillingHelper;
import com.taltavik.riextensions.utils.Dictionary;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
	private Activity activity;
	private HttpServer server;
	private final List<String> verifyRequests = new ArrayList<String>();
	/**
	 * Marks every purchase valid unless a test overwrites it before buying, as the rejection test
	 * does.
	 */
	private String verifyReply = "{\"is_valid_purchase\":\"1\"}";

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/verify", exchange -> {
			// The body is kept whole so tests can look for the form fields the purchase sends.
			verifyRequests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = verifyReply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExtensionManager.activity = activity;
		ExtensionManager.settings = new Dictionary();
		ExtensionManager.settings.put("purchase_verification_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/verify");
		ExtensionManager.extensions.clear();
		// bindService to this component now connects to the given LocalBillingService instance.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "LocalBillingService"), new LocalBillingService(activity));
		startBilling();
	}

	@After
	public void tearDown() {
		server.stop(0);
		ExtensionManager.extensions.clear();
	}

	/** What the launcher does at start. */
	private void startBilling() {
		// Cleared so the restart and no-service tests see only this setup's report.
		InAppBilling.initialized = false;
		InAppBilling.activity = activity;
		InAppBilling.helper = new BillingHelper(activity);
		InAppBilling.helper.startSetup(new InAppBillingSetupListener());
		ExtensionManager.extensions.add(InAppBilling.getInstance());
		// Runs the service connection and setup callbacks before the test asserts on them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Buys on a worker thread, as the game does, and hands the purchase screen's answer back. */
	private PurchaseInfo buy(String sku, String payload) throws Exception {
		final PurchaseInfo[] bought = new PurchaseInfo[1];
		// purchaseProduct returns only after the result arrives, so it runs on its own thread
		// while this one plays the purchase screen.
		Thread buyer = new Thread(() -> bought[0] = InAppBilling.purchaseProduct(sku, payload));
		buyer.start();
		ShadowActivity shadow = shadowOf(activity);
		// Polls at most 500 times 10 ms, about 5 s, for the purchase's intent sender.
		for (int i = 0; i < 500 && shadow.getLastIntentSenderRequest() == null; i++) Thread.sleep(10);
		ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
		// The same request code is handed back to onActivityResult below.
		assertEquals(100, request.requestCode);
		request.send();
		Intent screenIntent = shadowOf(activity.getApplication()).getNextStartedActivity();
		// create alone is enough for PurchaseScreen to set the result read next.
		PurchaseScreen screen = Robolectric.buildActivity(PurchaseScreen.class, screenIntent).create().get();
		ExtensionManager.onActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// Bounded at 10 s; a buyer still waiting leaves bought[0] null.
		buyer.join(10000);
		return bought[0];
	}

	@Test
	public void setupBindsTheBillingServiceAndReportsToTheListener() {
		// The bind intent that setup sent toward the store's package.
		Intent bound = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals("com.android.vending.billing.InAppBillingService.BIND", bound.getAction());
		assertEquals("com.android.vending", bound.getPackage());
		assertTrue(InAppBilling.initialized);
		assertTrue(InAppBilling.helper.setupDone);
		assertTrue(InAppBilling.helper.debugLog);
	}

	@Test
	public void withoutTheServiceBillingCallsStopWaitingAndFail() {
		// With no component bound, the connection never comes and setup cannot finish.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(null, null);
		startBilling();
		// The listener is still told, so initialized turns true though setupDone stays false.
		assertTrue(InAppBilling.initialized);
		assertFalse(InAppBilling.helper.setupDone);
		assertNull(InAppBilling.getProductInfo(new String[] { "gems_100" }));
		// Both return null rather than block while there is no service.
		assertNull(InAppBilling.purchaseProduct("gems_100", "player-7"));
	}

	@Test
	public void productInfoComesFromTheInventoryQuery() throws Exception {
		LocalBillingService.addProduct("gems_100", "100 Gems", "A pouch of gems", "$0.99", "USD");
		ProductInfo[] products = InAppBilling.getProductInfo(new String[] { "gems_100" });
		assertEquals("100 Gems", products[0].name);
		assertEquals("gems_100", products[0].productId);
		assertEquals("A pouch of gems", products[0].description);
		assertEquals("$0.99", products[0].price);
		assertEquals("USD", products[0].currencyCode);
		// A product that has not been bought carries no purchase.
		assertNull(products[0].purchases);
	}

	@Test
	public void anUnpaidPurchaseIsCancelledAndGrantsNothing() throws Exception {
		LocalBillingService.addProduct("gems_unpaid", "Gems", "Gems", "$1.99", "USD");
		assertNull(buy("gems_unpaid", "payload"));
		// 102 is the code the test expects after an unpaid, cancelled purchase.
		assertEquals(102, InAppBilling.getResponseCode());
		// Nothing was paid, so the verification server was never asked.
		assertTrue(verifyRequests.isEmpty());
		assertNull(InAppBilling.getProductInfo(new String[] { "gems_unpaid" })[0].purchases);
	}

	@Test
	public void aPaidPurchaseIsVerifiedThenConsumed() throws Exception {
		LocalBillingService.addProduct("gems_paid", "Gems", "Gems", "$2.99", "USD");
		LocalBillingService.pay("gems_paid");
		PurchaseInfo info = buy("gems_paid", "player-7");
		assertNotNull(info);
		assertEquals("gems_paid", info.productId);
		assertEquals(101, InAppBilling.getResponseCode());
		assertEquals(1, verifyRequests.size());
		// The body carries the product id, purchase token and developer payload as form fields.
		assertTrue(verifyRequests.get(0), verifyRequests.get(0).contains("&product_id=gems_paid&purchase_id=" + info.token + "&developer_payload=player-7"));
		assertEquals(101, InAppBilling.consumePurchase(info));
		// Consuming removes the purchase from the inventory, so the product reads as not owned.
		assertNull(InAppBilling.getProductInfo(new String[] { "gems_paid" })[0].purchases);
		// A second consume of the same purchase gives 104 instead of 101.
		assertEquals(104, InAppBilling.consumePurchase(info));
	}

	@Test
	public void aPurchaseTheServerRejectsIsNotGranted() throws Exception {
		verifyReply = "{\"is_valid_purchase\":\"0\"}";
		LocalBillingService.addProduct("gems_rejected", "Gems", "Gems", "$3.99", "USD");
		LocalBillingService.pay("gems_rejected");
		// The server was asked once, yet its "0" answer keeps the purchase from being returned.
		assertNull(buy("gems_rejected", "player-7"));
		assertEquals(1, verifyRequests.size());
	}

	@Test
	public void restoringAfterARestartReportsTheOwnedProducts() throws Exception {
		LocalBillingService.addProduct("no_ads", "No ads", "Removes ads", "$4.99", "USD");
		LocalBillingService.addProduct("gems_other", "Gems", "Gems", "$0.49", "USD");
		LocalBillingService.pay("no_ads");
		PurchaseInfo bought = buy("no_ads", "player-7");
		// onExit reaches InAppBilling as an extension and drops its helper, as the next assert
		// checks.
		ExtensionManager.onExit();
		assertNull(InAppBilling.helper);
		startBilling();
		ProductInfo[] products = InAppBilling.getProductInfo(new String[] { "no_ads", "gems_other" });
		// The unconsumed purchase is still owned after the restart, with its token and payload
		// intact.
		assertEquals(bought.token, products[0].purchases.token);
		assertEquals("player-7", products[0].purchases.developerPayload);
		assertNull(products[1].purchases);
	}
}
