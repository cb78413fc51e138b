/*
 * Runs AndroidLauncher under Robolectric against a local GameServer, with a PlayStore object bound
 * as the billing service. Each test builds a fresh activity through start. No render loop runs, so
 * replies that Api posts stay in the launcher's runnable queue until runPosted runs them. Outcomes
 * from Api and purchase callbacks are recorded as text in results and compared.
 */
package com.lannovo.poker.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.PlayStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.lannovo.poker.App;
import com.lannovo.poker.net.Api;
import com.lannovo.poker.net.ApiResponse;
import com.lannovo.poker.payment.Product;
import com.lannovo.poker.payment.ProductListResponse;
import com.lannovo.poker.payment.PurchaseResult;
import com.lannovo.poker.server.GameServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private static HttpServer server;
    /**
     * One list per test instance, so each test starts with it empty.
     */
    private final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(0);
        // Set before any test builds the launcher, because Api reads api.url only when it is first
        // created.
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** The paid store, switched on here in the tests alone; it keeps the last buy flow it gave. */
    static class PaidStore extends PlayStore {
        /**
         * The PendingIntent from the last getBuyIntent; its saved Intent is fed back as the
         * purchase result.
         */
        PendingIntent buyIntent;

        PaidStore(Context context) {
            super(context);
        }

        @Override
        protected boolean isPaid() {
            // Forces the paid path. unpaidStoreStartsNoBuyFlow shows that a plain PlayStore starts
            // no buy flow.
            return true;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            buyIntent = bundle.getParcelable("BUY_INTENT");
            return bundle;
        }
    }

    private AndroidLauncher start(PlayStore store) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Makes the store the service that answers the billing bind intent, so the launcher's
        // bindService connects to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "PlayStore"), store);
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
        // Runs the work queued on the main looper, such as the service connection callback, before
        // the test uses the launcher.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** Runs what Api posted, as the render loop would, until done or five seconds pass. */
    private void runPosted(AndroidLauncher launcher, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Array<Runnable> posted;
            // Copies and clears the queue under its lock, then runs the copy outside the lock, so
            // a runnable can post more work without changing the list being iterated.
            synchronized (launcher.getRunnables()) {
                posted = new Array<>(launcher.getRunnables());
                launcher.getRunnables().clear();
            }
            for (Runnable runnable : posted) {
                runnable.run();
            }
        }
    }

    private PurchaseResult purchaseResult() {
        return new PurchaseResult() {
            @Override
            public void success(String sku, String receiptId) {
                // Records the sku so the test can check which product completed.
                results.add("success " + sku);
            }

            @Override
            public void error(String name) {
                results.add("error");
            }
        };
    }

    private Product product(String sku) {
        // Only the sku is set; the purchase tests use nothing more.
        Product product = new Product();
        product.setSku(sku);
        return product;
    }

    @Test
    public void startSetsDeviceAndPaymentAndInitialisesGdx() {
        // The default locale is set before start, so getLang reports "fr_FR".
        Locale.setDefault(Locale.FRANCE);
        AndroidLauncher launcher = start(new PlayStore(RuntimeEnvironment.getApplication()));

        assertSame(launcher, Gdx.app);
        assertTrue(App.getInstance().getPayment() != null);
        assertEquals("1.0", App.getInstance().getDevice().getAppVersion());
        assertEquals("fr_FR", App.getInstance().getDevice().getLang());
        assertEquals(Settings.Secure.getString(launcher.getContentResolver(), Settings.Secure.ANDROID_ID), App.getInstance().getDevice().getDeviceId());
    }

    @Test
    public void connectivityFollowsTheActiveNetworkAndOfflineApiSendsNothing() throws Exception {
        AndroidLauncher launcher = start(new PlayStore(RuntimeEnvironment.getApplication()));
        assertTrue(App.getInstance().getDevice().isConnected());

        // With no active network, the device reports offline.
        shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(App.getInstance().getDevice().isConnected());

        HashMap<String, String> params = new HashMap<>();
        params.put("q", "GameData");
        Api.getInstance().get(Api.MOBILE, new ApiResponse() {
            @Override
            public void success(JsonValue res) {
                results.add("success");
            }

            @Override
            public void error(JsonValue res) {
                results.add("error");
            }
        }, params);
        // "error" is recorded right after get returns, because Api reports offline synchronously.
        assertEquals(Arrays.asList("error"), results);
        Thread.sleep(300);
        // Nothing was posted after 300 ms, so no reply came back.
        assertEquals(0, launcher.getRunnables().size);
    }

    @Test
    public void productListHasWhatTheStoreSells() {
        start(new PlayStore(RuntimeEnvironment.getApplication()));
        final List<Product> products = new ArrayList<>();
        // The store does not sell "unknown", so two products come back, in the order requested.
        App.getInstance().getPayment().getProductList(Arrays.asList("chips_1", "chips_2", "unknown"), new ProductListResponse() {
            @Override
            public void productList(List<Product> productList) {
                products.addAll(productList);
            }

            @Override
            public void error(String name) {
            }
        });

        // The callback has already run by this point, with no waiting.
        assertEquals(2, products.size());
        Product first = products.get(0);
        assertEquals("chips_1", first.getSku());
        assertEquals("1000 chips", first.getName());
        assertEquals("USD 1.99", first.getPrice());
        assertEquals("USD", first.getPriceCurrency());
        assertEquals(1.99f, first.getPriceValue(), 0.001f);
        assertEquals("chips_2", products.get(1).getSku());
    }

    @Test
    public void unpaidStoreStartsNoBuyFlow() {
        PlayStore store = new PlayStore(RuntimeEnvironment.getApplication());
        AndroidLauncher launcher = start(store);

        App.getInstance().getPayment().purchase(product("chips_1"), purchaseResult());

        // No IntentSender was started, nothing was consumed and neither callback ran.
        assertNull(shadowOf(launcher).getLastIntentSenderRequest());
        assertTrue(store.getConsumed().isEmpty());
        assertTrue(results.isEmpty());
    }

    @Test
    public void paidPurchaseIsConsumedAndCompletedByTheServer() throws Exception {
        PaidStore store = new PaidStore(RuntimeEnvironment.getApplication());
        AndroidLauncher launcher = start(store);

        App.getInstance().getPayment().purchase(product("chips_2"), purchaseResult());
        // The buy flow starts as an IntentSender with request code 1001, which the
        // onActivityResult calls below must match.
        assertEquals(1001, shadowOf(launcher).getLastIntentSenderRequest().requestCode);

        // The Intent inside the recorded PendingIntent carries the purchase data that the store
        // produced.
        Intent data = shadowOf(store.buyIntent).getSavedIntent();
        launcher.onActivityResult(1001, Activity.RESULT_OK, data);
        // The result arrives only through runnables posted to the launcher, so the queue is
        // drained until a result appears.
        runPosted(launcher, () -> !results.isEmpty());

        assertEquals(Arrays.asList("success chips_2"), results);
        assertEquals(1, store.getConsumed().size());
        // The consumed token is part of the INAPP_PURCHASE_DATA that the store returned.
        assertTrue(data.getStringExtra("INAPP_PURCHASE_DATA").contains(store.getConsumed().get(0)));

        results.clear();
        // A cancelled result reports error at once, with no posted work to drain.
        launcher.onActivityResult(1001, Activity.RESULT_CANCELED, data);
        assertEquals(Arrays.asList("error"), results);
    }
}
