/*
 * Android activity that starts the libGDX game and gives it the platform services it needs. A
 * Device implementation reports the ANDROID_ID, the version name, the default locale and network
 * state. A Pay implementation talks to the Google Play in-app billing service, which is bound at
 * startup. In a purchase, purchase() stores its callback in purchaseResult and launches the buy
 * intent with request code 1001. onActivityResult then consumes the purchase, posts the encoded
 * purchase data and signature to the server through Api, and reports the outcome to that stored
 * callback. Only the most recent purchase callback is kept.
 */
package com.lannovo.poker.android;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Base64;
import android.view.WindowManager;

import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.JsonValue;
import com.lannovo.poker.App;
import com.lannovo.poker.device.Device;
import com.lannovo.poker.net.Api;
import com.lannovo.poker.net.ApiResponse;
import com.lannovo.poker.payment.Pay;
import com.lannovo.poker.payment.Product;
import com.lannovo.poker.payment.ProductListResponse;
import com.lannovo.poker.payment.PurchaseResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication {

	/**
	 * Set in onCreate and read by Device.isConnected each time it is called.
	 */
	private ConnectivityManager conMgr;

	/**
	 * Null until onServiceConnected runs and again after a disconnect; both Pay methods and the
	 * consume step call through it.
	 */
	private IInAppBillingService iInAppBillingService;

	/**
	 * Moves the billing binder into iInAppBillingService on connect and clears it on disconnect.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			iInAppBillingService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			iInAppBillingService = IInAppBillingService.Stub.asInterface(service);
		}
	};

	/**
	 * Callback of the purchase in progress; written by purchase() and read in onActivityResult, so
	 * a second purchase before the first result replaces it.
	 */
	private PurchaseResult purchaseResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display awake while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Android requires an explicit package for bindService intents, so the Play Store package
		// is set here.
		serviceIntent.setPackage("com.android.vending");
		getContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		App.getInstance().setDevice(new Device() {
			@Override
			public String getDeviceId() {
				return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			}

			@Override
			public String getAppVersion() {
				// Returned as the fallback when the package lookup throws.
				String versionName = "1.0";
				try {
					PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					versionName = pInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				return versionName;
			}

			@Override
			public String getLang() {
				// Locale.toString yields forms such as "en_US".
				return Locale.getDefault().toString();
			}

			@Override
			public boolean isConnected() {
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
				// True only when an active network exists and reports itself both connected and
				// available.
				return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
			}
		});

		App.getInstance().setPayment(new Pay() {
			@Override
			public void getProductList(List<String> skuList, final ProductListResponse res) {

				// Copied into an ArrayList because Bundle.putStringArrayList accepts only that
				// type.
				ArrayList<String> skuArray = new ArrayList<String>();
				for (String string : skuList) {
					skuArray.add(string);
				}

				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuArray);

				try {
					// Billing API version 3 with the "inapp" item type.
					Bundle skuDetails = iInAppBillingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
					int response = skuDetails.getInt("RESPONSE_CODE");
					// A code of 0 means success; for any other code res.productList is not called.
					if (response == 0) {
						ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
						List<Product> products = new ArrayList<Product>();
						for (String thisResponse : responseList) {
							// An entry that fails to parse is logged and skipped, and the rest are
							// still returned.
							try {
								JSONObject object = new JSONObject(thisResponse);
								Product product = new Product();
								product.setSku(object.getString("productId"));
								product.setName(object.getString("description"));
								// Micros are divided by one million, so 1990000 becomes 1.99,
								// which gives "USD 1.99" for a USD price.
								product.setPrice(String.format("%s %s", object.getString("price_currency_code"), String.valueOf(object.getLong("price_amount_micros") / 1000000F)));
								product.setPriceCurrency(object.getString("price_currency_code"));
								product.setPriceValue(object.getLong("price_amount_micros") / 1000000F);
								products.add(product);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						res.productList(products);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void purchase(final Product product, PurchaseResult res) {
				purchaseResult = res;
				// The buy intent is fetched and launched on the UI thread because
				// startIntentSenderForResult starts an activity.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Bundle buyIntentBundle = iInAppBillingService.getBuyIntent(3, getPackageName(), product.getSku(), "inapp", null);
							PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
							if (pendingIntent != null) {
								// Request code 1001 is the value onActivityResult checks, so the
								// result returns there.
								startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
							}
						} catch (RemoteException | IntentSender.SendIntentException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

		System.out.println("Game started");

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		// Device and Pay are registered before initialize hands the App singleton to the libGDX
		// backend.
		initialize(App.getInstance(), config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only results of the buy intent started with code 1001.
		if (requestCode == 1001) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			System.out.println("Data:" + purchaseData);
			System.out.println("Signature:" + dataSignature);
			System.out.println("ResultCode:" + resultCode);
			if (resultCode == RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(purchaseData);

					try {
						// Consumes the purchase so the same product can be bought again; a failure
						// here is only logged and the server report still goes out.
						iInAppBillingService.consumePurchase(3, getPackageName(), jo.getString("purchaseToken"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (purchaseResult != null) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("q", "PaymentComplate");
						// The purchase JSON is Base64-encoded and then URL-encoded as UTF-8; the
						// signature is sent unchanged.
						params.put("purchaseData", URLEncoder.encode(Base64.encodeToString(purchaseData.getBytes(), Base64.DEFAULT), "UTF-8"));
						params.put("dataSignature", dataSignature);
						Api.getInstance().post(Api.MOBILE, new ApiResponse() {
							@Override
							public void success(JsonValue res) {
								// The server reply's "sku" field is what success receives.
								purchaseResult.success(res.getString("sku"), "");
							}

							@Override
							public void error(JsonValue err) {
								purchaseResult.error("");
							}
						}, params);
					}
				} catch (JSONException e) {
					// Purchase data that is not valid JSON is reported as an error.
					if (purchaseResult != null) {
						purchaseResult.error("");
					}
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					// Java guarantees UTF-8 support, so this branch only logs and reports nothing.
					e.printStackTrace();
				}
			} else {
				// A cancelled or failed purchase reports an error with an empty message.
				if (purchaseResult != null) {
					purchaseResult.error("");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Disposes the game before the activity is torn down.
		App.getInstance().dispose();
		super.onDestroy();
	}

}
