/*
 * Binds vendor rows from a cursor into list or grid cells: title, industry label, sync icon, a
 * thumbnail of the vendor's newest content and, for pending friend shares, accept and decline
 * buttons. A tap on either button posts the share's id and new status to the backend through
 * CustomAsyncTask, and the reply comes back to onTaskComplete, which hands it to
 * FriendShareJsonParser. The share being answered is kept in the friendSharePojo field, which the
 * click handlers set and the completion callback reads, so that field must still hold the sent
 * share when the reply arrives.
 */
package com.normevan.buyerspicks.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevan.buyerspicks.R;
import com.normevan.buyerspicks.jsonparser.FriendShareJsonParser;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.Industry_Master_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Friend_Share_Table_Pojo;
import com.normevan.buyerspicks.utils.ImageLoader;
import com.normevan.buyerspicks.utils.Constants;
import com.normevan.buyerspicks.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Adapter to show the vendors on the home - list and the grid view
 */
public class AllVendorSyncAdapter extends CursorAdapter implements
		CustomAsyncTaskListener<String> {

	// Declare Variables
	private boolean isList;
	private LayoutInflater mInflater;
	private List<String> lastPath;
	/**
	 * Shared by all rows; holds the share last bound as pending or last answered.
	 */
	private Friend_Share_Table_Pojo friendSharePojo;
	/**
	 * Target of the accept/decline POST.
	 */
	private final static String CONFRIM_FRIEND_SHARE_LINK = "http://app-backend.example/friendsharestatus";

	private Context mContext;

	public AllVendorSyncAdapter(Context context, Cursor c, int flags,
			boolean isList) {
		super(context, c, flags);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isList = isList;
		mContext = context;

	}

	@Override
	public void bindView(View view, Context context, final Cursor cursor) {
		 // getColumnIndexOrThrow makes _id, vendor_title, sid and item_id required columns; the
		 // columns read with getColumnIndex are looked up without that check.
		 final int id = cursor.getInt(cursor. getColumnIndexOrThrow("_id"));
		TextView titleTextView = (TextView) view.findViewById(R.id.vendor_name);
		TextView industryTextView = (TextView) view.findViewById(R.id.industry);
		 final ImageView thumbImage = (ImageView) view.findViewById(R.id.img_vendor);
		ImageView folderImageView = (ImageView) view.findViewById(R.id.folder_img);
		ImageView syncStatusImageView = (ImageView) view.findViewById(R.id.imageview_sync_status);
		// A sync_status of 0 shows the pending icon, any other value the done icon.
		showVendorSyncStatus(cursor.getInt(cursor.getColumnIndex("sync_status")),syncStatusImageView);
		
		 // The Handler uses the looper of the thread calling bindView, so the thumbnail lookup
		 // runs on that same thread 50 ms after binding rather than inside it.
		 Handler h = new Handler();
		    h.postDelayed(new Runnable() {
		        public void run() {
		        	getImageUrl(id,thumbImage);
		        }
		    }, 50);
		    
		setIndustryTextView(industryTextView,
				cursor.getString(cursor.getColumnIndex("industry_id")));
		titleTextView.setText(cursor.getString(cursor
				.getColumnIndexOrThrow("vendor_title")));

		// The colour is picked from the first five entries of Constants.randomColorList, so that list
		// needs at least five. The colour changes on every rebind.
		Random randomGenerator = new Random(); // Construct a Random generator
		industryTextView.setBackgroundColor(context.getResources().getColor(
				Constants.randomColorList[randomGenerator.nextInt(5)]));

		final FrameLayout acceptDecline = (FrameLayout) view
				.findViewById(R.id.acceptDeclineLayout);
		Button acceptButton = (Button) view.findViewById(R.id.button_accept);
		Button declineButton = (Button) view.findViewById(R.id.button_decline);
		// Accept and decline appear only when the cursor has a status column whose value is 0;
		// rows from queries without that column never show them.
		if (cursor.getColumnIndex("status") != -1
				&& cursor.getInt(cursor.getColumnIndex("status")) == 0) {
			friendSharePojo = new Friend_Share_Table_Pojo();
			friendSharePojo.setId(cursor.getInt(cursor
					.getColumnIndexOrThrow("sid")));
			friendSharePojo.setItemId(cursor.getInt(cursor
					.getColumnIndexOrThrow("item_id")));
			acceptDecline.setVisibility(View.VISIBLE);
		} else {
			acceptDecline.setVisibility(View.GONE);
		}
		// Each row's listeners capture the share held in the field at bind time, and a click puts
		// it back into the field before sending, since later binds overwrite the field.
		final Friend_Share_Table_Pojo rowSharePojo = friendSharePojo;
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acceptDecline.setVisibility(View.GONE);
				friendSharePojo = rowSharePojo;
				// Status 1 marks acceptance; the decline button sends 2.
				friendSharePojo.setStatus(1);
				sendStatusChangeRequest();
			}
		});

		declineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acceptDecline.setVisibility(View.GONE);
				friendSharePojo = rowSharePojo;
				friendSharePojo.setStatus(2);
				sendStatusChangeRequest();
			}
		});

		// Only list cells show the description and the formatted sync time.
		if (isList) {

			TextView detailsTextView = (TextView) view
					.findViewById(R.id.details);
			detailsTextView.setText(cursor.getString(cursor
					.getColumnIndex("description")));

			TextView dateTextView = (TextView) view.findViewById(R.id.date);
			dateTextView.setText(Constants.formatDateTime(cursor
					.getString(cursor.getColumnIndex("sync_timestamp"))));
		}

	}

	private void showVendorSyncStatus(int syncStatus,
			ImageView syncStatusImageView) {
		if (syncStatus == 0) {
			syncStatusImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.sync_pending));
		} else {
			syncStatusImageView.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.sync_done));
		}

	}

	/**
	 * The label is hidden for null, empty or "0" ids; otherwise the name is looked up in the
	 * industry table on every bind.
	 */
	private void setIndustryTextView(TextView tv, String industryID) {
		if (industryID != null && !industryID.equalsIgnoreCase("")
				&& !industryID.equalsIgnoreCase("0")) {
			tv.setVisibility(View.VISIBLE);
			Industry_Master_Table imt = new Industry_Master_Table(this.mContext);
			String industry = imt.getIndustryName(industryID);

			tv.setText(industry);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	private void getImageUrl(int vendorID, final ImageView thumbImage) {
		ImageLoader imageLoader = new ImageLoader(mContext);

		Content_Table ct = new Content_Table(mContext);
		// The vendor id is passed as a string, and only the first returned entry sets the
		// thumbnail.
		List<Content_Table_Pojo> ctps = ct.getLastAddedContents(vendorID + "");
		// An empty result shows the empty-state logo.
		if (ctps != null && ctps.isEmpty()) {
			thumbImage.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.app_logo_empty_state));
		} else {
			Content_Table_Pojo ctp = ctps.get(0);

			if (ctp.getType().equalsIgnoreCase("IMAGE")) {
				// Image files are read from vendorSDPath/path/name, so a path "12" and name
				// "a.jpg" give vendorSDPath/12/a.jpg, which ImageLoader then displays.
				String url = Constants.vendorSDPath + File.separator
						+ ctp.getPath() + File.separator + ctp.getContentName();
				imageLoader.DisplayImage(url, thumbImage);
			} else if (ctp.getType().equalsIgnoreCase("VIDEO")) {
				thumbImage.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.default_video));
			} else if (ctp.getType().equalsIgnoreCase("AUDIO")) {
				thumbImage.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.default_audio));
			} else {
				// Any type other than image, video or audio gets the note icon.
				thumbImage.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.default_note));
			}
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// Inflating against the parent without attaching gives the cell the parent's layout
		// params; bindView fills it in later.
		return isList ? mInflater.inflate(R.layout.vendor_in_listview, parent,
				false) : mInflater.inflate(R.layout.vendor_in_gridview, parent,
				false);
	}

	/**
	 * Send response to the confirmation of the FriendShare API Call
	 * */
	public void sendStatusChangeRequest() {
		// Both values are sent as decimal strings, so id 7 and status 2 go out as id=7 and
		// status=2.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("id", friendSharePojo.getId()
				+ ""));
		postParams.add(new BasicNameValuePair("status", friendSharePojo
				.getStatus() + ""));

		// 101 is the task id handed back in onTaskComplete; the parser is built with the same
		// value.
		CustomAsyncTask asyncTask = new CustomAsyncTask(mContext, this, 101,
				postParams);
		asyncTask.execute(CONFRIM_FRIEND_SHARE_LINK);

	}

	@Override
	public void onTaskComplete(int taskID, String result) {
		// Passes the field as it is at completion, not as it was when the request was sent.
		new FriendShareJsonParser(mContext, 101).readAcceptDeclineJsonStream(
				mContext, result, friendSharePojo);
	}

}
