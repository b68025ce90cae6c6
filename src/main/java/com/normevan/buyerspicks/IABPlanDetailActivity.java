/*
 * Shows a plan's heading and details and runs a one-item purchase through Google Play's in-app
 * billing service. onCreate binds the billing service, and its connection callback fills mService.
 * The OK button asks that service for a buy intent and launches it. onActivityResult reads the
 * returned purchase JSON, consumes the purchase by its token, then starts IABAsync. IABAsync posts
 * the user id and a plan id to the server and, whatever the reply, writes the plan into the local
 * user row and finishes with RESULT_OK; the cancel button finishes with RESULT_CANCELED.
 */
package com.normevan.buyerspicks;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.utils.CustomHttpClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IABPlanDetailActivity extends FragmentActivity {
	private IInAppBillingService mService;
	private User_Table_Pojo userPojo;
	/**
	 * Request code sent with the buy intent and matched in onActivityResult to recognise the
	 * purchase flow's result.
	 */
	private int REQUEST_CODE = 1001;
	/**
	 * Product id read from the "plan_name" extra; it picks the heading text and is the item to
	 * buy.
	 */
	private String sku; 
	private TextView detailTextView;
	private TextView headingTextView;
	
	Tracker tracker;

	/**
	 * Binding completes asynchronously, so mService stays null until onServiceConnected runs and
	 * becomes null again if the service disconnects; every billing call depends on it being set at
	 * that moment.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface wraps the binder in the AIDL proxy, so later calls go to the Play
			// billing service.
			mService = IInAppBillingService.Stub.asInterface(service);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iab_plan_detail);
		
		setTracker();
		// The local user row is loaded here so IABAsync can read its id later in onPreExecute.
		userPojo = new User_Table(this).getUserPojo();
		// Sets the main thread's StrictMode policy to permit all, so disk or network work on this
		// thread is not flagged or penalised.
		android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Starts the asynchronous bind; the result arrives in mServiceConn, and BIND_AUTO_CREATE
		// keeps the service alive until onDestroy unbinds it.
		bindService(new Intent(
				"com.android.vending.billing.InAppBillingService.BIND"),
				mServiceConn, Context.BIND_AUTO_CREATE);

		// Precondition: the launching intent carries a "plan_name" extra, whose string form
		// becomes the SKU.
		sku = getIntent().getExtras().get("plan_name").toString();
		
		detailTextView = (TextView) findViewById(R.id.textview_plan_detail);
		headingTextView = (TextView) findViewById(R.id.textview_plan_heading);
		
		// Only the "inapp_plus_plan" SKU (in any case) swaps in the premium texts; any other SKU
		// keeps the layout's default text.
		if(sku.equalsIgnoreCase("inapp_plus_plan")) {
			headingTextView.setText(R.string.premium_plan_heading);
			detailTextView.setText(R.string.premium_plan_details);
		}
		
	}

	/**
	 * Set GA Tracker
	 */
	private void setTracker() {
		tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
		if (tracker != null) {
			// "&cd" is the Analytics screen-name field, so the app-view hit sent next is recorded
			// under this screen name.
			tracker.set("&cd", "INApp Screen");
			tracker.send(MapBuilder.createAppView().build());
		}	
	}

	/**
	 * Precondition: mService must already be connected. getBuyIntent with billing API version 3,
	 * item type "inapp" and an empty developer payload returns a bundle whose "BUY_INTENT"
	 * PendingIntent opens Play's purchase screen, and its result comes back to onActivityResult
	 * under REQUEST_CODE.
	 */
	public void okayButtonClicked(View v) {

		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3,
					getPackageName(), sku, "inapp", "");

			PendingIntent pendingIntent = buyIntentBundle
					.getParcelable("BUY_INTENT");

			// The three zeros leave the fill-in flags unchanged and add no extra flags.
			startIntentSenderForResult(pendingIntent.getIntentSender(),
					REQUEST_CODE, new Intent(), Integer.valueOf(0),
					Integer.valueOf(0), Integer.valueOf(0));

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries the billing service for five fixed SKUs from a Handler on the calling thread's
	 * looper and logs each returned productId.
	 */
	protected void getItemsAvailableForPurchase() {

		Handler h = new Handler();
		h.postAtTime(new Runnable() {

			@Override
			public void run() {

				ArrayList<String> skuList = new ArrayList<String>();
				skuList.add("sku_inapp_unmanaged");
				skuList.add("sku_inapp_managed");
				skuList.add("yearly_gas");
				skuList.add("infinite_gass2");
				skuList.add("sku_inapp");
				
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

				Bundle skuDetails;
				try {
					skuDetails = mService.getSkuDetails(3, getPackageName(),
							"inapp", querySkus);
					
					// A RESPONSE_CODE of 0 is the billing API's success value; any other code
					// skips the list, and only the code is logged.
					int response = skuDetails.getInt("RESPONSE_CODE");
					Log.e("response", ""+response);
					
					if (response == 0) {
						ArrayList<String> responseList = skuDetails
								.getStringArrayList("DETAILS_LIST");

						Log.e("response list size", ""+responseList.size());
						
						for (String thisResponse : responseList) {
							JSONObject object = new JSONObject(thisResponse);
							String msku = object.getString("productId");
							object.getString("price");
							Log.e("sku", msku);
						}
					}
					
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2000);

	}

	public void cancelButtonClicked(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding is skipped while mService is null, that is, before a connection arrives or
		// after a disconnect.
		if (mService != null) {
			unbindService(mServiceConn);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Every extra key is logged first. Then only REQUEST_CODE results are handled: 0
		// (RESULT_CANCELED) is ignored silently, -1 (RESULT_OK) processes the purchase, and any
		// other code shows a "fails" toast.
		Log.e("IABPlanDetailsActivity", "onActivity");
		for (String key : data.getExtras().keySet()) {
			Log.d("IABPlanDetailsActivity:" +resultCode, key);
		}
		
		 if (requestCode == REQUEST_CODE) {
			  if(resultCode!=0)
			  {
				  if(resultCode == -1)
				  {
					  Log.e("IABPlanDetailsActivity", "result_ok : " + resultCode);
					  
					  data.getIntExtra("RESPONSE_CODE", 0);
					  String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
					  data.getStringExtra("INAPP_DATA_SIGNATURE");

				      JSONObject jo;
						try {
							// INAPP_PURCHASE_DATA is a JSON object from which productId and
							// purchaseToken are read. Consumption runs before the server update so
							// the item can be bought again. A JSON error skips both the consume
							// and the upgrade.
							jo = new JSONObject(purchaseData);
							String sku = jo.getString("productId");
							 String token = jo.getString("purchaseToken");
							 Log.e("IABPlabDetailActivity", "Consume Purchase");
							 consumePurchasedItem(token); 
							
							new IABAsync(sku).execute();
						} catch (JSONException e) {
							e.printStackTrace();
						}
				  }
				  else
					  Toast.makeText(getBaseContext(),"fails",Toast.LENGTH_LONG).show();
			  }
		  }
	}

	/**
	 * Consumes synchronously over the binder on the caller's thread; with no connected service it
	 * does nothing, and a RemoteException is only printed.
	 */
	private void consumePurchasedItem(String token) {
		if (mService != null) {
			try {
				
			mService.consumePurchase(3, getPackageName(), token);
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Update the Local db with plan id
	 * @param plan_id
	 */
	public void updateDB(String user_id,String plan_id) {
		
		// Re-reads the user row instead of using userPojo, sets its subscription type to plan_id
		// and writes the whole row back through User_Table.update.
		User_Table_Pojo pojo = new User_Table(this).getUserPojo();
		ContentValues updatePropertyLastDate=new ContentValues();
		updatePropertyLastDate.put("subscription_type", plan_id);
		pojo.setSubscriptionType(plan_id);
		User_Table table = new User_Table(this);
		table.update(pojo);
		
	}
	
	
	/**
	 * Runs after a successful purchase: onPreExecute builds the POST parameters on the UI thread,
	 * doInBackground sends them, and onPostExecute stores the plan locally and closes the
	 * activity.
	 */
	class IABAsync extends AsyncTask<Void, Integer, String> {

		/**
		 * Defaults to "1" and keeps that value when the SKU matches neither known plan; in that
		 * case no plan_id parameter is posted, but "1" is still written locally.
		 */
		private String plan_id = "1";
		private ArrayList<NameValuePair> postParameters;
		String sku,response;
		private String user_id;

		public IABAsync(String sku) {
			this.sku = sku;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			user_id = Integer.toString(userPojo.getId());
			postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user_id", user_id));
			Log.e("user id", user_id);
			// Example: SKU "inapp_plus_plan" gives plan_id "3" and posts user_id plus plan_id=3;
			// "new_plus_plan" gives "2".
			if (sku.equalsIgnoreCase("inapp_plus_plan")) {
				plan_id = "3";
				postParameters.add(new BasicNameValuePair("plan_id", "3"));
			} else if (sku.equalsIgnoreCase("new_plus_plan")) {
				plan_id = "2";
				postParameters.add(new BasicNameValuePair("plan_id", "2"));
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Any exception leaves response null, and null is then returned as the result.
				response = CustomHttpClient
						.executeHttpPost(
								"http://billing.example/buyerspick/upgrade_user.php",
								postParameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("JSON RESPONSE", String.valueOf(result));
			// The local update and RESULT_OK follow whatever the server returned, including null.
			updateDB(user_id,plan_id);
			setResult(RESULT_OK);
			finish();
		}

	}

	
}
