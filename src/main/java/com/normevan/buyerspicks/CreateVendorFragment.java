/*
 * Drives the vendor form, which holds title, name and description fields, an industry spinner, a
 * tag preview grid, a gallery of address cards and a map of the current location. Each card is a
 * JSON object in the static multipleAddressList. Cards come from stored vendor rows when editing,
 * from the add and edit dialogs, or from a scanned vCard or MECARD code. Tags live in tagsList and
 * are flattened into allTags. onPause copies the text, tags and cards into
 * CreateVendorMainActivity's static fields, and setUpViews reads them back. The static
 * InsertIntoVendorMasterPojo and InsertIntoVendorPojo later write the master row and one vendor
 * row per card from these static fields.
 */
package com.normevan.buyerspicks;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.IpAddress;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.normevan.buyerspicks.adapter.TagsGridAdapter;
import com.normevan.buyerspicks.services.LoadingGoogleMapService;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.Industry_Master_Table;
import com.normevan.buyerspicks.tables.TagsTable;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.Vendor_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Industry_Master_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Table_Pojo;
import com.normevan.buyerspicks.utils.GPSTracker;
import com.normevan.buyerspicks.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, spinner, marker and validation listener, so a single onClick
 * serves both the main view and the tag dialog. Most fields are static: they outlive the fragment
 * instance and are read by the static insert methods. setUpViews decides which of them to reset by
 * comparing the current activity with the one stored in context.
 */
public class CreateVendorFragment extends SherlockFragment implements
		OnClickListener, OnItemSelectedListener, OnMarkerClickListener,
		OnInfoWindowClickListener, ValidationListener {
	private static GPSTracker gps;
	private GoogleMap mMap;
	private Marker marker;
	private static Context mContext;
	/**
	 * Filled by ResponseReceiver from the service broadcast and passed straight to
	 * setUpMapIfNeeded.
	 */
	private static double latitude, longitude;
	private static ArrayAdapter<String> industryAdapter;
	private static List<Industry_Master_Table_Pojo> getAllIndustryPojo;
	/**
	 * Industry id as a string, written to the master row by InsertIntoVendorMasterPojo; null there
	 * is stored as "0".
	 */
	static String selectedIndustryId = null;
	/**
	 * Integer industry id exchanged with CreateVendorMainActivity.vendorIndustryval between views;
	 * 0 means the placeholder entry.
	 */
	private static int selected_industry_id = 0;
	/**
	 * Parallel to industryIdList: index 0 holds the "select industry" placeholder with id 0, and
	 * index i+1 holds the i-th stored industry.
	 */
	private static ArrayList<String> industryNameList = new ArrayList<String>();
	private static ArrayList<Integer> industryIdList = new ArrayList<Integer>();
	
	private static User_Table_Pojo userPojo;
	final String TAG = "CreateVendorFragment";
	private static List<Vendor_Master_Table_Pojo> getAllVendorMasterPojo;
	private static List<Content_Table_Pojo> getAllContentPojo;
	/**
	 * Shared by the tag dialog and the address dialog; whichever was created last is the one
	 * saveTags and the save methods dismiss.
	 */
	private static Dialog dialog;

	private static Button cancel, save,
			addEmail, addWebsite,btnBarcodeScan,btnCardScanner;
	Button dialog_close, addTag, down_arrow;
	private static EditText etdAddress, etdAddTags;

	/**
	 * Saripaar applies these annotations when validate() runs on this fragment, taking the rules
	 * in their order values 1 to 6; title and name allow 25 characters, description 100.
	 */
	@TextRule(order = 1, maxLength = 25, message = "Character limit exceeded.")
	static EditText etdTitle;
	@TextRule(order = 2, maxLength = 25, message = "Character limit exceeded.")
	static EditText etdName;
	@TextRule(order = 3, maxLength = 100, message = "Character limit exceeded.")
	static EditText etdDescription;
	@TextRule(order = 4, message = "Invalid mobile number")
	private static EditText etdMobile;

	@Email(order = 5, message = "Invalid email id")
	private static EditText etdEmailData;

	@IpAddress(order = 6, message = "Invalid website")
	private static EditText etdWebsitesData;
	private static ResponseReceiver receiver;
	private static TextView txtCurrentLocation;
	private static Spinner  selectIndustry; 
	private static ImageView addTags;
	/**
	 * Runs alongside multipleAddressList but only element 0 is read: "" marks the empty
	 * placeholder card, which hides the edit button, and "c" marks a real card.
	 */
	private static ArrayList<String> addressArray = new ArrayList<String>();
	private static RadioButton Address;
	private static Gallery gallery;
	/**
	 * One JSONObject per gallery card with keys id, address, street1, street2, city, state,
	 * country, contact {mobile, work, home}, emails [{id}] and websites [{website}]; an empty
	 * object is the placeholder.
	 */
	public static ArrayList<JSONObject> multipleAddressList;
	private static LinearLayout emailLayout, websiteLayout;
	/**
	 * Extra email and website fields added in the open address dialog; the add buttons stop at 2
	 * and the save and cancel buttons reset both to 0.
	 */
	int emailCount = 0;
	int websiteCount = 0;
	private static Spinner spnCountry;
	private Validator validator;
	boolean validationStatus = false;
	private static SimpleDateFormat format;
	private static File outDirectory;

	private static TextView[] mDotsText;
	private static int mDotsCount;
	private static int gallerySelectedItem;
	private static View view;
	private static RadioGroup mainRadioGroup;
	/**
	 * Set at the end of onCreateView, so during setUpViews it still refers to the activity that
	 * built the previous view, or is null on the first one.
	 */
	static Context context;

	private static EditText etdHome;
	private static EditText etdWork;
	private static EditText etdStreetOne;
	private static EditText etdStreetTwo;
	private static EditText etdCity;
	private static EditText etdState;
	
	private static String str_address;
	private static String str_streetOne;
	private static String str_streetTwo;
	private static String str_city;
	private static String str_state;
	private static String str_mobile;
	private static String str_work;
	private static String str_home;
	private static String str_emails;
	private static String str_websites;
	Vendor_Table_Pojo vendorTablePojo;
	static String countrySelected = null;
	static String DEFAULT_LOCAL = "India";
	/**
	 * One entry, so an empty card list gets exactly one placeholder card.
	 */
	private static String[] emptyAddressStringArray = { "" };
	private static String Vendor_Path = "";
	private static String vendorFileName = "";
	/**
	 * Last value handed out by uniqueCurrentTimeMS; shared by every caller in the process.
	 */
	private static final AtomicLong LAST_TIME_MS = new AtomicLong();
	/**
	 * Comma-joined tags in storage form, with " : " turned into "~", as written to the master row.
	 */
	static String allTags = "";
	private List<Vendor_Table_Pojo> vendorPojoList;
	EditText enter_tag,custom_industryTag;
	Spinner  selectTags;
	Button btn_saveTags ;
	static Vendor_Master_Table_Pojo vendorMasterPojo;
	/**
	 * Display-form tags such as "general : red"; several methods reverse it in place.
	 */
	ArrayList<String> tagsList ;
	private static String tagsFromContentPojo, tagsFromVendorMasterPojo;
	public static final int REQUEST_CODE = 1;
	/**
	 * The first 4 (phone) or 6 (tablet) tags of tagsList, shown in the preview grid.
	 */
	ArrayList<String> dummytagsList;
	GridView allTagsGrid;
	GridView dialog_tagsgridview;
	Intent intent;
	
	/**
	 * Ids of address rows loaded from storage; InsertIntoVendorPojo updates rows whose id is in
	 * this list and inserts the rest.
	 */
	static ArrayList<Integer> vendorTableIdsList = new ArrayList<Integer>();
	/**
	 * JSON keys shared by the card builders, the adapter and InsertIntoVendorPojo; changing one
	 * string changes every reader.
	 */
	static String ADDRESS = "address";
	static String STREET1 = "street1";
	static String STREET2 = "street2";
	static String CITY = "city";
	static String STATE = "state";
	static String COUNTRY = "country";
	static String CONTACT = "contact";
	static String HOME = "home";
	static String WORK = "work";
	static String MOBILE = "mobile";
	static String EMAILS = "emails";
	static String ID = "id";
	static String WEBSITES = "websites";
	static String WEBSITE = "website";
	
	/**
	 * The card being built. The add and edit dialogs, the country spinner listener and
	 * QrResponseParsing all write into whatever object this field holds at that moment.
	 */
	JSONObject addressJSON;
	AddAddressViewAdapter addressViewAdapter;
	int id;
	ArrayAdapter<String> customtagsAdapter;
	TagsGridAdapter gridAdapter;
	private static boolean value;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setUpViews finds every widget through the static view, so it has to be assigned first.
		view = inflater.inflate(R.layout.fragment_create_vendor, container,
				false);
		setUpViews();
		// Assigned only after setUpViews so the comparisons inside it still see the previous
		// activity; assigning it earlier would make them always equal and skip both the reset and
		// the stored-vendor load.
		context = getActivity();
		return view;
	}

	/**
	 * Wires the main view: it loads lookup data, restores form state from
	 * CreateVendorMainActivity, builds the industry list and placeholder card, loads a stored
	 * vendor once per activity in edit modes, then attaches the gallery adapter and tag preview.
	 */
	public void setUpViews() {
		// A new vendor screen starts empty: context still holds the previous form's activity, so
		// only a new activity drops the static tags, industry, address cards and country.
		if (context != getActivity()) {
			allTags = "";
			selectedIndustryId = null;
			addressArray.clear();
			countrySelected = null;
		}
		mContext = getActivity();
		gps = new GPSTracker(mContext);
		getAllIndustryPojo = new Industry_Master_Table(mContext).getAllIndustryMasterPojo();
		getAllVendorMasterPojo = new Vendor_Master_Table(mContext).getAllVendorMasterPojo();
		getAllContentPojo = new Content_Table(mContext).getAllContentPojo();
		userPojo = new User_Table(mContext).getUserPojo();
		etdTitle = (EditText) view.findViewById(R.id.title);
		etdName = (EditText) view.findViewById(R.id.name);
		etdDescription = (EditText) view.findViewById(R.id.description);
		selectIndustry = (Spinner) view.findViewById(R.id.selectIndustry);
		addTags = (ImageView) view.findViewById(R.id.addcustomTag);
		mainRadioGroup = (RadioGroup) view.findViewById(R.id.main_radio_group);
		Address = (RadioButton)view.findViewById(R.id.radio_Address);
		gallery = (Gallery)view.findViewById(R.id.gallery);
		btnCardScanner = (Button)view.findViewById(R.id.btnCardScanner);
		btnBarcodeScan = (Button)view.findViewById(R.id.btnBarcodeScan);
		view.findViewById(R.id.linearLayout6).getBackground().setAlpha(90);//0 for transparent
		txtCurrentLocation = (TextView) view.findViewById(R.id.txtCurrentLocation);
		dummytagsList = new ArrayList<String>();
		// Values saved by onPause; after a tab change the form shows what was typed before.
		etdTitle.setText(CreateVendorMainActivity.vendorTitleVal);
		etdName.setText(CreateVendorMainActivity.vendorNameVal);
		etdDescription.setText(CreateVendorMainActivity.vendorDescrVal);
		selected_industry_id = CreateVendorMainActivity.vendorIndustryval;
		System.out.println("CreateVendorMainActivity.vendorTagsList "+CreateVendorMainActivity.vendorTagsList);
		// The copy keeps later edits here from changing the activity's saved list; the JSONObjects
		// inside the address list are still the same objects.
		tagsList = new ArrayList<String>(CreateVendorMainActivity.vendorTagsList);
		multipleAddressList = new ArrayList<JSONObject>(CreateVendorMainActivity.vendorMultipleAddressList);
		allTagsGrid =(GridView)view.findViewById(R.id.allTagsGrid);
		
		
		// The column count matches the 6 or 4 tags saveTags copies into the preview, so the
		// preview fills one row.
		if(isTablet(getActivity()))
		{
		   allTagsGrid.setNumColumns(6);
		}
		else
		{
		    allTagsGrid.setNumColumns(4);
		}
		
		//to make text continuously scroll on a TextView; set android:singleLine="true" & set setSelected(true) method to the TextView.
				txtCurrentLocation.setSelected(true);
     btnBarcodeScan.setOnClickListener(this);
		// The lists are static, so they are emptied before being rebuilt; otherwise each new view
		// would append the industries again after the old ones.
		if (!industryNameList.isEmpty() && !industryIdList.isEmpty()) {
			industryNameList.clear();
			industryIdList.clear();
		}
		industryNameList.add(0, getResources().getString(R.string.SelectIndustry));
		industryIdList.add(0, 0);
		
		// Ids go in at the same index as their names. For stored ids 7 and 9, industryIdList is
		// [0, 7, 9] and spinner position 2 maps to id 9.
		for (int i = 0; i < getAllIndustryPojo.size(); i++) {
			industryIdList.add(getAllIndustryPojo.get(i).getId());
			industryNameList.add(getAllIndustryPojo.get(i).getIndustry());
		}
		industryAdapter = new ArrayAdapter<String>(mContext,R.layout.spinner_industry_text, industryNameList);
		selectIndustry.setAdapter(industryAdapter);
		selectIndustry.setOnItemSelectedListener(this);
		 addTags.setOnClickListener(this);
		// With no restored cards, one empty JSON card and its "" marker are added, so the gallery
		// still shows a card with an add button.
		if (multipleAddressList.size() == 0) {
			for (int i = 0; i < emptyAddressStringArray.length; i++) {
				JSONObject jsonObjectAddress = new JSONObject();
				multipleAddressList.add(jsonObjectAddress);
				addressArray.add(emptyAddressStringArray[i]);
			}
		}

		// for edit feature's changes: the stored vendor fills only this activity's first form view; a
		// view made again (after another tab) shows the state its onPause kept.
		if (context != getActivity() && (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("EDITVENDOR")
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("CAMERA_FROM_CONTENT_SCREEN"))
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("VIDEO_FROM_CONTENT_SCREEN"))
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("AUDIO_FROM_CONTENT_SCREEN"))
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("NOTE_FROM_CONTENT_SCREEN")))) {
			// The master row fills the text fields, industry and tags; the vendor rows become
			// address cards.
			vendorMasterPojo = new Vendor_Master_Table(getActivity()).getVendorMasterByID(""+ CreateVendorMainActivity.vendorId);
			vendorPojoList = new Vendor_Table(getActivity()).getVendorPojoByVendorID(""+ CreateVendorMainActivity.vendorId);
			vendorTablePojo = new Vendor_Table(getActivity()).getVendorTableDataByID(""+ CreateVendorMainActivity.vendorId);
			getAllVendormasterData(vendorMasterPojo);
			getAllVendorTableData(vendorPojoList);
		}
		// Built after the card list is final, since getCount reads multipleAddressList directly.
		addressViewAdapter = new AddAddressViewAdapter(mContext);
				Address.setChecked(true);
		
			gallery.setAdapter(addressViewAdapter);
		// The activity's content strip is hidden when there are no content items to show.
		if (CreateVendorMainActivity.contentData.size() == 0) {
			CreateVendorMainActivity.horizontalListview.setVisibility(View.GONE);
		}
		// Rebuilds the preview from restored tags. On an edit load with stored tags this is the
		// second saveTags call, so its reversal cancels the first and the tags keep their stored
		// order.
		if (tagsList.size() > 0) {
			saveTags();
		}
	}

	@Override
	public void onDestroy() {
		System.out.println("ON DESTORY :::: ");
		super.onDestroy();
	}

	// for editing feature / to prefill text fields
	public void getAllVendormasterData(Vendor_Master_Table_Pojo vendorMasterPojo) {
		if (!dummytagsList.isEmpty()) {
			dummytagsList.clear();
		}
		etdTitle.setText(vendorMasterPojo.getVendorTitle());
		etdName.setText(vendorMasterPojo.getVendorName());
		etdDescription.setText(vendorMasterPojo.getDescription());
		selectedIndustryId = vendorMasterPojo.getIndustryId();
		
		 Log.e("INDUS ID",""+ vendorMasterPojo.getIndustryId());
		try {
			 // A non-zero id selects its spinner position. With industryIdList [0, 7, 9], id "9"
			 // selects position 2, and id 0 selects the placeholder.
			 if(Integer.parseInt(selectedIndustryId)!=0)
			  {selectIndustry.setSelection(industryIdList.indexOf(Integer.parseInt(selectedIndustryId)));}
			 else
			  {selectIndustry.setSelection(0); 
			   selected_industry_id = industryIdList.get(0);
			  }
		} catch (NumberFormatException e) {
			 selectedIndustryId = "0";
			 if(Integer.parseInt(selectedIndustryId)!=0)
			  {selectIndustry.setSelection(industryIdList.indexOf(Integer.parseInt(selectedIndustryId)));}
			 else
			  {selectIndustry.setSelection(0); 
			   selected_industry_id = industryIdList.get(0);}
		}
			
		if (vendorMasterPojo.getTags() != null
				&& vendorMasterPojo.getTags().trim().length() > 0) {
	     // as of now seperated by '~' to show up as --> text : text.
			String[] tagsArray = vendorMasterPojo.getTags().trim().replace("~", " : ").split(",");
			for (int i = 0; i < tagsArray.length; i++) {
					tagsList.add(tagsArray[i]);
			}
			saveTags(); // on edit vendor
		}
	}

	/**
	 * Turns each stored vendor row into a card with the same keys InsertIntoVendorPojo reads,
	 * replacing the placeholder before the first one. Any exception ends the loop, and later rows
	 * get no card.
	 */
	public void getAllVendorTableData(List<Vendor_Table_Pojo> vendorPojoList) {
		try {
			for (Vendor_Table_Pojo vtp : vendorPojoList) {
				addressJSON = new JSONObject();

				addressJSON.put("id", vtp.getId());
				// Recorded so a later save updates these rows instead of inserting them again.
				vendorTableIdsList.add(vtp.getId());
				if (vtp.getAddress().trim().length() > 0) {
					addressJSON.put(ADDRESS, vtp.getAddress());
				} else {
					addressJSON.put(ADDRESS, "");
				}

				if (vtp.getStreetOne().trim().length() > 0) {
					addressJSON.put(STREET1, vtp.getStreetOne());
				} else {
					addressJSON.put(STREET1, "");
				}

				if (vtp.getStreetTwo().trim().length() > 0) {
					addressJSON.put(STREET2, vtp.getStreetTwo());
				} else {
					addressJSON.put(STREET2, "");
				}

				if (vtp.getCity().trim().length() > 0) {
					addressJSON.put(CITY, vtp.getCity());
				} else {
					addressJSON.put(CITY, "");
				}

				if (vtp.getState().trim().length() > 0) {
					addressJSON.put(STATE, vtp.getState());
				} else {
					addressJSON.put(STATE, "");
				}

				JSONObject contactJSON = new JSONObject();
				String[] contactArray;
				// Field order is mobile, work, home. "98765,,12345" gives mobile 98765, work ""
				// and home 12345; split drops trailing empty fields, so "98765,," sets only
				// mobile, and getView checks has() before reading work and home.
				contactArray = vtp.getContactNo().split(",");
				for (int i = 0; i < contactArray.length; i++) {
					switch (i) {
					case 0:
						if (contactArray[i].trim().length() > 0) {

							contactJSON.put(MOBILE, contactArray[i]);
						} else {
							contactJSON.put(MOBILE, "");
						}
						break;
					case 1:
						if (contactArray[i].trim().length() > 0) {

							contactJSON.put(WORK, contactArray[i]);
						} else {
							contactJSON.put(WORK, "");
						}
						break;
					case 2:
						if (contactArray[i].trim().length() > 0) {

							contactJSON.put(HOME, contactArray[i]);
						} else {
							contactJSON.put(HOME, "");
						}
						break;
					}
				}
				System.out.println("contactJSON " + contactJSON);
				addressJSON.put(CONTACT, contactJSON);

				JSONArray emailsJSONArray = new JSONArray();
				String[] emailsArray = vtp.getEmailId().split(",");
				JSONObject emailJSON;
				for (int i = 0; i < emailsArray.length; i++) {
					emailJSON = new JSONObject();

					if (emailsArray[i].trim().length() > 0) {
						emailJSON.put(ID, emailsArray[i]);
					} else {
						emailJSON.put(ID, "");
					}
					emailsJSONArray.put(i, emailJSON);
				}
				
				
				addressJSON.put(EMAILS, emailsJSONArray);

				JSONArray websitesJSONArray = new JSONArray();
				String[] websiteArray = vtp.getWebsite().split(",");
				JSONObject websiteJSON;
				for (int i = 0; i < websiteArray.length; i++) {
					websiteJSON = new JSONObject();
					if (websiteArray[i].trim().length() > 0) {
						websiteJSON.put(WEBSITE, websiteArray[i]);
					} else {
						websiteJSON.put(WEBSITE, "");
					}
					websitesJSONArray.put(i, websiteJSON);
				}
				addressJSON.put(WEBSITES, websitesJSONArray);
				if (vtp.getCountry().trim().length() > 0) {
					addressJSON.put(COUNTRY, vtp.getCountry());
				} else {
					addressJSON.put(COUNTRY, "");
				}

				System.out.println("ADDRESS vendorTablePojo "
						+ vtp.getAddress());
				System.out.println("addArray LENGTH " + addressArray.size());
				System.out.println(" multipleAddressList 0th Item Lenth "
						+ multipleAddressList.get(0).length());
				// Drops the empty placeholder and its "" marker before the first stored row is
				// added, so the stored cards show their edit buttons. After that, element 0 has an
				// id and is not removed here.
				if (multipleAddressList.get(0).length() == 0) {
					addressArray.remove(0);
					multipleAddressList.remove(0);
				}
				if (addressJSON.length() > 0) {
					multipleAddressList.add(addressJSON);
				}
			}
			System.out.println("multipleAddressList " + multipleAddressList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
   
	/**
	 * Builds the preview grid's adapter over dummytagsList; saveTags calls it again every time, so
	 * the grid always gets a new adapter bound to the rebuilt list.
	 */
	void settagsAdapter()
	{
		System.out.println("dummytagsList " + dummytagsList.size());
		customtagsAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.tag_view, dummytagsList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View result = super.getView(position, convertView, parent);
				final TextView text = (TextView) result.findViewById(R.id.tagView);
				// Reads its own list, dummytagsList, which saveTags fills with the first entries of
				// tagsList, so emptying tagsList cannot put a position out of range. The "general : "
				// prefix is dropped only for display.
				text.setText(dummytagsList.get(position).replace("general : ", ""));


				// Position 5 on a tablet and 3 on a phone is the last slot saveTags can fill, and
				// it alone gets the arrow drawable; every tag gets the gray background.
				if (isTablet(getActivity()))
				 {
						if (position == 5) 
						{
							text.setBackgroundColor(Color.GRAY);
							text.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.arrow_item_image, 0);
						} 
						else 
						{
							text.setBackgroundColor(Color.GRAY);
						}
				  } 
				else 
				{
						if (position == 3) 
						{
							text.setBackgroundColor(Color.GRAY);
							text.setCompoundDrawablesWithIntrinsicBounds(
									0, 0, R.drawable.arrow_item_image, 0);
						} 
						else 
						{
							text.setBackgroundColor(Color.GRAY);
						}
				    }
				
				
				// Tapping any preview tag opens the tag dialog.
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showAddTagDialog();
					}
				});
				return result;
			}
		};
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Reached only from the tag dialog's close button, because the address dialog's cancel
		// button, which shares this id, has its own listener in the adapter.
		case R.id.cancel:
			saveTags();
			break;

		case R.id.addTag:
			AddTagsToList();
			// Set here because showAddTagDialog leaves the grid without an adapter when the list
			// was empty at open.
			dialog_tagsgridview.setAdapter(gridAdapter);
			break;
			
		case R.id.btn_saveTags:
			 saveTags();
			 break;
			 
		case R.id.addcustomTag:
			showAddTagDialog();
			break;
			
		case R.id.btnBarcodeScan:

		    // onActivityResult checks for REQUEST_CODE.
		    intent = new Intent(getActivity(), BarcodeScanActivity.class);
		    startActivityForResult(intent, REQUEST_CODE);	
		    break;
		}
	}

	/**
	 * Commits the tag list: it rebuilds the preview, recomputes allTags and closes the current
	 * dialog. The dialog's close, save and cancel paths and setUpViews call it.
	 */
	void saveTags()
	{
		// Reverses the shared list in place, as showAddTagDialog and AddTagsToList also do, so
		// order depends on how many reversals have run. Shown [a, b] → dialog opens [b, a] → add c
		// gives [c, a, b] → save gives [b, a, c].
		Collections.reverse(tagsList);
			if (!dummytagsList.isEmpty()) {
				dummytagsList.clear();
			}
			for (int i = 0; i < tagsList.size(); i++) {
				dummytagsList.add(tagsList.get(i));
				// Copies index 0 through 5 on a tablet or 0 through 3 on a phone, then stops, so
				// at most 6 or 4 tags are previewed.
				if (isTablet(getActivity()) == true ? i == 5 : i == 3)
					 {
				      break;
					 }
			}
			System.out.println(" dummytagsList in SAVE TAGS " + dummytagsList);
			// ["shoes : boots", "general : red"] becomes "shoes~boots,general~red", which
			// getAllVendormasterData turns back into display form.
			allTags = TextUtils.join(",", tagsList).replace(" : ", "~");
			settagsAdapter();
			allTagsGrid.setAdapter(customtagsAdapter);
			// Null before any dialog has been created, for example when setUpViews calls this on
			// restored tags.
			if (dialog != null) {
				dialog.dismiss();
			}
	}
	
	/**
	 * Reads the open tag dialog's text field, so it only works while that dialog exists. It adds
	 * each entry with a "general : " prefix and skips and reports duplicates.
	 */
	void AddTagsToList()
	{   if ((custom_industryTag.getText().toString()!=null)
			&&(custom_industryTag.getText().toString().trim().length()>0))
	{
	     if (custom_industryTag.getText().toString().contains(",")) 
	     {
			// "red,blue" adds "general : red" and "general : blue". Pieces are not trimmed, so
			// "red, blue" stores the second tag with a leading space.
			String[] tag_value = custom_industryTag.getText().toString().split(",");
			for (int i = 0; i < tag_value.length; i++) 
			{
			   if (!tagsList.contains("general : " + tag_value[i]))
				 {
				   tagsList.add("general : " + tag_value[i]);
				   custom_industryTag.setText("");
				 } 
			   else 
			     {
				   showToast("Tag Already Added !!");
				 }
			 }
		  } 
		else 
		{
			// contains uses exact string equality, so "Red" and "red" count as different tags.
			if (!tagsList.contains("general : " + custom_industryTag.getText().toString())) {
				tagsList.add("general : "+ custom_industryTag.getText().toString());
				custom_industryTag.setText("");
			} else {
				showToast("Tag Already Added !!");
			}
		}
     Collections.reverse(tagsList);
	}
	
	}

	/**
	 * Opens the tag dialog. The industry spinner, enter_tag field and down arrow are hidden,
	 * leaving only free-text entry and the grid of existing tags.
	 */
	private void showAddTagDialog() {

		// Overwrites the static dialog, so saveTags and the cancel listener act on this one.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_add_industry_tag);
		dialog.show();
	
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		selectTags = (Spinner) dialog.findViewById(R.id.select_tag);
		down_arrow = (Button) dialog.findViewById(R.id.down_arrow);
		addTag = (Button) dialog.findViewById(R.id.addTag);
		dialog_tagsgridview = (GridView) dialog.findViewById(R.id.allindustryTags);
		
		enter_tag = (EditText) dialog.findViewById(R.id.enter_tag);
		custom_industryTag = (EditText) dialog.findViewById(R.id.custom_industryTag);
		btn_saveTags = (Button) dialog.findViewById(R.id.btn_saveTags);
		
		addTag.setOnClickListener(this);
		down_arrow.setOnClickListener(this);
		btn_saveTags.setOnClickListener(this);
		
		selectTags.setAdapter(industryAdapter);
		enter_tag.setVisibility(View.GONE);
		selectTags.setVisibility(View.GONE);
		down_arrow.setVisibility(View.GONE);
		
		
		// The dialog grid lists tags in the reverse of the preview order.
		Collections.reverse(tagsList);
		gridAdapter = new TagsGridAdapter(getActivity(),
				tagsList);
		
		if(tagsList.size() > 0)
		  {dialog_tagsgridview.setAdapter(gridAdapter);}
		
		// Must follow the findViewById calls above, because it reads the window tokens of
		// custom_industryTag and enter_tag.
		hideSoftKeyboard(getActivity());
		dialog_close = (Button) dialog.findViewById(R.id.cancel);
		dialog_close.setOnClickListener(this);
		// Returning false leaves the touch to the EditText itself, so it still takes focus and
		// shows the cursor.
		custom_industryTag.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			   selectTags.setVisibility(View.GONE);
			   custom_industryTag.setCursorVisible(true);
			return false;		
			}

		});
		
	
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling with the back key or an outside touch keeps the tags, as the close
				// and save buttons do; saveTags' own dismiss does not fire this listener.
				saveTags();
				
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			
			if (resultCode == getActivity().RESULT_OK) {
				
				String result = data.getStringExtra("QRResponse");
				System.out.println("QRResponse" + result);
				// Every backslash is stripped before the prefix checks and the splitting.
				result = result.replace("\\","");
				// for vcard
				if (result.startsWith("BEGIN:")) 
				{
					// vCard text has one field per line, such as "TEL:12345".
					String[] tokens =result.split("\n");
					QrResponseParsing(tokens);
				}
				// Mecard
				else if (result.startsWith("MECARD:")) 
				{
					
					String qrData = result.replace("MECARD:","");
					String[] Tokens = qrData.split(";");
					QrResponseParsing(Tokens);
					
				}
				else if(!result.startsWith("http:"))
				{
					etdDescription.setText(result);
				}
			}
		}
	}

	/**
	 * Both fields belong to the tag dialog, so this must run while that dialog's views are found.
	 */
	public void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(custom_industryTag.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(enter_tag.getWindowToken(), 0);

	}

	/**
	 * Save path of the add dialog: it validates the fields, fills addressJSON, which may already
	 * hold the country from the spinner, appends it as a new card, selects it and closes the
	 * dialog.
	 */
	private void saveDataAfterAddingNewVendor() {
		// With only the placeholder present, addressArray becomes ["", "c"], and the removal below
		// leaves ["c"], so element 0 is no longer "" and edit buttons appear.
		addressArray.add("c");

		str_address = etdAddress.getText().toString().trim();
		str_streetOne = etdStreetOne.getText().toString().trim();
		str_streetTwo = etdStreetTwo.getText().toString().trim();
		str_city =etdCity.getText().toString().trim();
		str_state = etdState.getText().toString().trim();
		str_mobile = etdMobile.getText().toString().trim();
		str_work = etdWork.getText().toString().trim();
		str_home = etdHome.getText().toString().trim();
		str_emails =etdEmailData.getText().toString().trim();
		str_websites =etdWebsitesData.getText().toString().trim();
		// mobile.
				if (str_mobile != null && str_mobile.length() > 0 && str_mobile.length() < 12 && !str_mobile.contains("#") && !str_mobile.contains("*") && !str_mobile.contains("++")) {
					Log.d(TAG, "Phone number is proper.");
				} else {
					etdMobile.setError("Please enter proper number.");
					return;
				}
				// Work.
				if (str_work != null && str_work.length() > 0) {
					if (str_work.length() < 12) {
						Log.d(TAG, "Phone number is proper.");
					} else {
						etdWork.setError("Please enter proper number.");
						return;
					}
				}
				// Home
				if (str_home != null && str_home.length() > 0) {
					if (str_home.length() < 12) {
						Log.d(TAG, "Phone number is proper.");
					} else {
						etdHome.setError("Please enter proper number.");
						return;
					}
				}
				// email validation
				String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
				if (str_emails != null && str_emails.length() > 0) {
					if (str_emails.matches(emailPattern)) {
						Log.d(TAG, "invalid email id.");
					} else {
						etdEmailData.setError("invalid email id.");
						return;
					}
				}
				// website validation
				 Pattern pattern =  Pattern.compile("(@)?(href=')?(HREF=')?(HREF=\")?(href=\")?(http://)?[a-zA-Z_0-9\\-]+(\\.\\w[a-zA-Z_0-9\\-]+)+(/[#&\\n\\-=?\\+\\%/\\.\\w]+)?");
				 if (str_websites != null && str_websites.length() > 0) {
						if (pattern.matcher(str_websites).matches()) {
							Log.d(TAG, "invalid website.");
						} else {
							etdWebsitesData.setError("invalid website.");
							return;
						}
					}
		
				// Reached only when every check passed; a failing check returns with its error
				// shown and the dialog still open.
				etdMobile.setError(null); 
				etdWork.setError(null);
				etdHome.setError(null);
				etdEmailData.setError(null);
				etdWebsitesData.setError(null);

		try {
			// unique time stamp to get id
			String unix_timeStamp = String
					.valueOf(uniqueCurrentTimeMS())
					.substring(0, 10);
			int uniqueTimeStamp = Integer.parseInt(unix_timeStamp);

			System.out.println("uniqueTimeStamp " + uniqueTimeStamp);

			    addressJSON.put("id", uniqueTimeStamp);
				if (str_address.length() > 0) {
					addressJSON.put(ADDRESS, str_address);
				} else {
					addressJSON.put(ADDRESS, "");
				}

				if (str_streetOne.length() > 0) {
					addressJSON.put(STREET1, str_streetOne);
				} else {
					addressJSON.put(STREET1, "");
				}

				if (str_streetTwo.length() > 0) {
					addressJSON.put(STREET2, str_streetTwo);
				} else {
					addressJSON.put(STREET2, "");
				}

				if (str_city.length() > 0) {
					addressJSON.put(CITY, str_city);
				} else {
					addressJSON.put(CITY, "");
				}

				if (str_state.length() > 0) {
					addressJSON.put(STATE, str_state);
				} else {
					addressJSON.put(STATE, "");
				}

				JSONObject contactJSON = new JSONObject();
				if (str_mobile.length() > 0) {
					contactJSON.put(MOBILE, str_mobile);
				} else {
					contactJSON.put(MOBILE, "");
				}

				if (str_work.length() > 0) {
					contactJSON.put(WORK, str_work);
				} else {
					contactJSON.put(WORK, "");
				}

				if (str_home.length() > 0) {
					contactJSON.put(HOME, str_home);
				} else {
					contactJSON.put(HOME, "");
				}
				addressJSON.put(CONTACT, contactJSON);

				JSONArray emailsJSONArray = new JSONArray();
				EditText edittext_child;
				JSONObject emailJSON;
				for (int i = 0; i < emailLayout.getChildCount(); i++) {
					edittext_child = (EditText)emailLayout.getChildAt(i);
					emailJSON = new JSONObject();

					String strEmail = edittext_child.getText().toString();
					if (strEmail.length() > 0) {
						emailJSON.put(ID, strEmail);
					} else {
						emailJSON.put(ID, "");
					}
					emailsJSONArray.put(i, emailJSON);
				}
				
				addressJSON.put(EMAILS, emailsJSONArray);

				JSONArray websitesJSONArray = new JSONArray();
				EditText websiteedittext;
				JSONObject websiteJSON;
				for (int i = 0; i < websiteLayout.getChildCount(); i++) {
					websiteedittext = (EditText)websiteLayout.getChildAt(i);
					websiteJSON = new JSONObject();
					String strWebsite = websiteedittext.getText().toString();
					if (strWebsite.length() > 0) {
						websiteJSON.put(WEBSITE, strWebsite);
					} else {
						websiteJSON.put(WEBSITE, "");
					}
					websitesJSONArray.put(i, websiteJSON);
				}
				addressJSON.put(WEBSITES, websitesJSONArray);
			

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("addArray LENGTH "
				+ addressArray.get(0).trim().length());
		System.out.println("addressJSON " + addressJSON);
		// An empty object at index 0 is the placeholder; it and its "" marker go before the new
		// card is added.
		if (multipleAddressList.get(0).length() == 0) {

			addressArray.remove(0);
			multipleAddressList.remove(0);
		}
		if (addressJSON.length() > 0) {
			multipleAddressList.add(addressJSON);
		}

		System.out.println("multipleAddressList " + multipleAddressList);

		// The adapter count is the card list size, so this selects the new last card;
		// notifyDataSetChanged then redraws the gallery.
		mDotsCount = gallery.getAdapter().getCount();
		gallery.setSelection(gallery.getAdapter().getCount() - 1);
		addressViewAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}

	/**
	 * Creates a new address dialog and points the static field references at its views. It must
	 * run before setSpinnerComponents and before any button listener is set, since those use
	 * spnCountry, addEmail, save and cancel.
	 */
	private void initializeDialogAndComponents() {
		
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_add_address);

		emailLayout = (LinearLayout)dialog.findViewById(R.id.EmailLayout);
		websiteLayout = (LinearLayout)dialog.findViewById(R.id.WebsiteLayout);

		
		etdAddress = (EditText)dialog.findViewById(R.id.fillAddress);
		etdStreetOne = (EditText)dialog.findViewById(R.id.streetOne);
		etdStreetTwo = (EditText)dialog.findViewById(R.id.streetTwo);
		etdCity = (EditText)dialog.findViewById(R.id.city);
		etdState = (EditText)dialog.findViewById(R.id.state);
		etdMobile = (EditText)dialog.findViewById(R.id.mobile);
		etdWork = (EditText)dialog.findViewById(R.id.work);
		etdHome= (EditText)dialog.findViewById(R.id.home);
		etdEmailData = (EditText)dialog.findViewById(R.id.emailid);
		etdWebsitesData =(EditText)dialog.findViewById(R.id.websites);
		addEmail =(Button) dialog.findViewById(R.id.addnewemail);
		addWebsite = (Button)dialog.findViewById(R.id.addnewwebsite);
		save = (Button)dialog.findViewById(R.id.save);
		cancel = (Button)dialog.findViewById(R.id.cancel);
		spnCountry =(Spinner)dialog.findViewById(R.id.country);
	}

	/**
	 * Adding always starts on DEFAULT_LOCAL. Editing starts on the last chosen country, or on
	 * DEFAULT_LOCAL, until the edit dialog selects its card's own country. The listener writes each
	 * choice into addressJSON as well as countrySelected.
	 */
	private void setSpinnerComponents(boolean isAddingVendor) {
		// The same array backs the adapter and the listener's lookup, so a selected position maps
		// to the name shown.
		final String[] contries = getResources().getStringArray(R.array.countries);
		ArrayAdapter adapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, contries);
		spnCountry.setAdapter(adapter);
		if (isAddingVendor) {
			spnCountry.setSelection(adapter.getPosition(DEFAULT_LOCAL));
		} else {
			if (countrySelected != null) {
				spnCountry.setSelection(adapter.getPosition(countrySelected));
			} else {
				spnCountry.setSelection(adapter.getPosition(DEFAULT_LOCAL));
			}
		}
		spnCountry.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				int index = arg0.getSelectedItemPosition();
				System.out.println(contries[index]);
				countrySelected = contries[index];
				try {
					addressJSON.put(COUNTRY, countrySelected);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Save path of the edit dialog: it runs the same checks as the add path, then rebuilds the
	 * card in addressJSON under its existing id and puts it back at position.
	 */
	private void saveDataAfterEditingExistingVendor(int position, int id) {
		Log.e("position ", "" + position);

		str_address = etdAddress.getText().toString().trim();
		str_streetOne = etdStreetOne.getText().toString().trim();
		str_streetTwo = etdStreetTwo.getText().toString().trim();
		str_city =etdCity.getText().toString().trim();
		str_state = etdState.getText().toString().trim();
		str_mobile = etdMobile.getText().toString().trim();
		str_work = etdWork.getText().toString().trim();
		str_home = etdHome.getText().toString().trim();
		str_emails =etdEmailData.getText().toString().trim();
		str_websites =etdWebsitesData.getText().toString().trim();
		// mobile.
				if (str_mobile != null && str_mobile.length() > 0 && str_mobile.length() < 12 && !str_mobile.contains("#") && !str_mobile.contains("*") && !str_mobile.contains("++")) {
					Log.d(TAG, "Phone number is proper.");
				} else {
					etdMobile.setError("Please enter proper number.");
					return;
				}
				// Work.
				if (str_work != null && str_work.length() > 0) {
					if (str_work.length() < 12) {
						Log.d(TAG, "Phone number is proper.");
					} else {
						etdWork.setError("Please enter proper number.");
						return;
					}
				}
				// Home
				if (str_home != null && str_home.length() > 0) {
					if (str_home.length() < 12) {
						Log.d(TAG, "Phone number is proper.");
					} else {
						etdHome.setError("Please enter proper number.");
						return;
					}
				}
				// email validation
				String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
				if (str_emails != null && str_emails.length() > 0) {
					if (str_emails.matches(emailPattern)) {
						Log.d(TAG, "invalid email id.");
					} else {
						etdEmailData.setError("invalid email id.");
						return;
					}
				}
				// website validation
				 Pattern pattern =  Pattern.compile("(@)?(href=')?(HREF=')?(HREF=\")?(href=\")?(http://)?[a-zA-Z_0-9\\-]+(\\.\\w[a-zA-Z_0-9\\-]+)+(/[#&\\n\\-=?\\+\\%/\\.\\w]+)?");
				 if (str_websites != null && str_websites.length() > 0) {
						if (pattern.matcher(str_websites).matches()) {
							Log.d(TAG, "invalid website.");
						} else {
							etdWebsitesData.setError("invalid website.");
							return;
						}
					}
		
				etdMobile.setError(null); 
				etdWork.setError(null);
				etdHome.setError(null);
				etdEmailData.setError(null);
				etdWebsitesData.setError(null);
		
		try {
			// Keeping the id means a card loaded from storage is still in vendorTableIdsList and
			// is updated, not inserted, on the final save.
			addressJSON.put("id", id);
			if (str_address.length() > 0) {
				addressJSON.put(ADDRESS, str_address);
			} else {
				addressJSON.put(ADDRESS, "");
			}

			if (str_streetOne.length() > 0) {
				addressJSON.put(STREET1, str_streetOne);
			} else {
				addressJSON.put(STREET1, "");
			}

			if (str_streetTwo.length() > 0) {
				addressJSON.put(STREET2, str_streetTwo);
			} else {
				addressJSON.put(STREET2, "");
			}

			if (str_city.length() > 0) {
				addressJSON.put(CITY, str_city);
			} else {
				addressJSON.put(CITY, "");
			}

			if (str_state.length() > 0) {
				addressJSON.put(STATE, str_state);
			} else {
				addressJSON.put(STATE, "");
			}

			JSONObject contactJSON = new JSONObject();
			if (str_mobile.length() > 0) {
				contactJSON.put(MOBILE, str_mobile);
			} else {
				contactJSON.put(MOBILE, "");
			}

			if (str_work.length() > 0) {
				contactJSON.put(WORK, str_work);
			} else {
				contactJSON.put(WORK, "");
			}

			if (str_home.length() > 0) {
				contactJSON.put(HOME, str_home);
			} else {
				contactJSON.put(HOME, "");
			}
			addressJSON.put(CONTACT, contactJSON);

			JSONArray emailsJSONArray = new JSONArray();
			EditText edittext_child;
			JSONObject emailJSON;
			for (int i = 0; i < emailLayout.getChildCount(); i++) {
				edittext_child = (EditText)emailLayout.getChildAt(i);
				emailJSON = new JSONObject();

				String strEmail = edittext_child.getText().toString();
				if (strEmail.length() > 0) {
					emailJSON.put(ID, strEmail);
				} else {
					emailJSON.put(ID, "");
				}
				emailsJSONArray.put(i, emailJSON);
			}
			
			addressJSON.put(EMAILS, emailsJSONArray);

			JSONArray websitesJSONArray = new JSONArray();
			EditText websiteedittext;
			JSONObject websiteJSON;
			for (int i = 0; i < websiteLayout.getChildCount(); i++) {
				websiteedittext = (EditText)websiteLayout.getChildAt(i);
				websiteJSON = new JSONObject();
				String strWebsite = websiteedittext.getText().toString();
				if (strWebsite.length() > 0) {
					websiteJSON.put(WEBSITE, strWebsite);
				} else {
					websiteJSON.put(WEBSITE, "");
				}
				websitesJSONArray.put(i, websiteJSON);
			}
			addressJSON.put(WEBSITES, websitesJSONArray);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Remove and insert at the same index keep the gallery order. The country key comes from
		// the spinner listener writing into this same addressJSON.
		multipleAddressList.remove(position);
		multipleAddressList.add(position, addressJSON);

		addressViewAdapter.notifyDataSetChanged();
		dialog.dismiss();

	}

	/**
	 * Builds a new card from scanned tokens, keeping address, phone, email and website; a NOTE
	 * token goes straight into the description. The card is appended like a dialog-added one.
	 */
	public void QrResponseParsing(String[] QrArray) {
		try {
			addressJSON = new JSONObject();

			addressArray.add("c");
			String contactData = "";
			String addressData = "";
			String emailData = "";
			String websiteData = "";
			// A later token with the same prefix overwrites an earlier one, so only the last TEL
			// or EMAIL is kept.
			for (int i = 0; i < QrArray.length; i++) {
				if (QrArray[i].startsWith("ADR:")) 
				{
					
					// "ADR:1 Main St,Town" gives "1 Main St Town".
					addressData = QrArray[i].substring(4).replace(",", " ");
				} 
				else if (QrArray[i].startsWith("TEL:"))
				{
					contactData = QrArray[i].substring(4);
				} 
				else if (QrArray[i].startsWith("EMAIL:")) 
				{
					emailData = QrArray[i].substring(6);
				}
				else if (QrArray[i].startsWith("URL:")) 
				{
					websiteData = QrArray[i].substring(4).replace("http://","");
				} 
				else if (QrArray[i].startsWith("NOTE:")) 
				{
					etdDescription.setText(QrArray[i].substring(5));
				}
				else if (QrArray[i].startsWith("N:")) 
				{
					QrArray[i].substring(2).replace(",", " ");
				}
			}
			System.out.println("addressData " + addressData);
			// Same ten-digit id as in saveDataAfterAddingNewVendor.
			String unix_timeStamp = String
					.valueOf(uniqueCurrentTimeMS())
					.substring(0, 10);
			int uniqueTimeStamp = Integer.parseInt(unix_timeStamp);

			System.out.println("uniqueTimeStamp " + uniqueTimeStamp);
			addressJSON.put("id", uniqueTimeStamp);
			addressJSON.put(ADDRESS, addressData);
			addressJSON.put(STREET1, "");
			addressJSON.put(STREET2, "");
			addressJSON.put(CITY, "");
			addressJSON.put(STATE, "");
			addressJSON.put(COUNTRY, "");

			JSONObject contactJSON = new JSONObject();
			contactJSON.put(MOBILE, contactData);
			contactJSON.put(WORK, "");
			contactJSON.put(HOME, "");
			addressJSON.put(CONTACT, contactJSON);

			JSONArray emailsJSONArray = new JSONArray();
			JSONObject emailJSON = new JSONObject();
			emailJSON.put(ID, emailData);
			emailsJSONArray.put(0, emailJSON);
			addressJSON.put(EMAILS, emailsJSONArray);

			JSONArray websitesJSONArray = new JSONArray();
			JSONObject websiteJSON = new JSONObject();
			websiteJSON.put(WEBSITE, websiteData);
			websitesJSONArray.put(0, websiteJSON);
			addressJSON.put(WEBSITES, websitesJSONArray);

			// Drops the placeholder and its marker; with the "c" added above, element 0 becomes
			// "c".
			if (multipleAddressList.get(0).length() == 0) {

				addressArray.remove(0);
				multipleAddressList.remove(0);
			}
			if (addressJSON.length() > 0) {
				multipleAddressList.add(addressJSON);
			}

			System.out.println("multipleAddressList " + multipleAddressList);

			mDotsCount = gallery.getAdapter().getCount();
			gallery.setSelection(gallery.getAdapter().getCount() - 1);
			addressViewAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The mask keeps only the size bits of screenLayout. Large and xlarge are at least
	 * SCREENLAYOUT_SIZE_LARGE, so both count as tablets, while small and normal do not.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	
	/**
	 * Makes an extra full-width email or website field; text size is 14 sp on tablets and 11 sp on
	 * phones.
	 */
	private EditText createNewEditText()
	{
		ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
	    EditText newEditText = new EditText(getActivity());
	    newEditText.setLayoutParams(lparams);
	    newEditText.setTypeface(null, Typeface.NORMAL);
	    if(isTablet(getActivity()))
	      {newEditText.setTextSize(14.0f);}
	    else
	      {newEditText.setTextSize(11.0f);}
	     return newEditText;
	}
	/**
	 * Builds and writes the vendor master row from the static form state. The row is loaded from
	 * storage in edit modes and new otherwise, and it is keyed by
	 * CreateVendorMainActivity.vendorId.
	 */
	public static void InsertIntoVendorMasterPojo(Context c) {
		mContext = c;
		if (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("EDITVENDOR")
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("CAMERA_FROM_CONTENT_SCREEN"))
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("VIDEO_FROM_CONTENT_SCREEN"))
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("AUDIO_FROM_CONTENT_SCREEN"))
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("NOTE_FROM_CONTENT_SCREEN"))) {
			vendorMasterPojo = new Vendor_Master_Table(mContext).getVendorMasterByID(""+ CreateVendorMainActivity.vendorId);
		} else {
			vendorMasterPojo = new Vendor_Master_Table_Pojo();
		}
		System.out.println(" CreateVendorMainActivity.vendorId "+ CreateVendorMainActivity.vendorId);
		vendorMasterPojo.setId(CreateVendorMainActivity.vendorId);
		// The static views are null when no form view was built; the title then falls back to the
		// Utils date string, and name and description are left unset.
		if (etdTitle != null) {
			if (etdTitle.getText().toString().trim().length() < 1) {
				vendorMasterPojo.setVendorTitle(Utils.getDateFormatFromTimeStamp());

			} else {
				vendorMasterPojo.setVendorTitle(etdTitle.getText().toString());
			}
		} else {
			vendorMasterPojo.setVendorTitle(Utils.getDateFormatFromTimeStamp());
		}

		if (etdName != null) {
			vendorMasterPojo.setVendorName(etdName.getText().toString());
		}
		if (etdDescription != null) {
			vendorMasterPojo.setDescription(etdDescription.getText().toString());
		}
		
		
		// Storage form from saveTags; setUpViews resets it to "" for a new activity.
		vendorMasterPojo.setTags(allTags);

		System.out.println("selectedIndustryId " + selectedIndustryId);
		// Null, meaning no industry was chosen, is stored as "0".
		if (selectedIndustryId != null) {
			vendorMasterPojo.setIndustryId(selectedIndustryId);
		} else {
			vendorMasterPojo.setIndustryId("0");
		}

		if (userPojo != null) {
			vendorMasterPojo.setUserId("" + userPojo.getId());
		}

		vendorMasterPojo.setPath(CreateVendorMainActivity.vendorFileName);
		vendorMasterPojo.setIsDelete(0);

		if (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("EDITVENDOR")
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("CAMERA_FROM_CONTENT_SCREEN"))
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("VIDEO_FROM_CONTENT_SCREEN"))
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("AUDIO_FROM_CONTENT_SCREEN"))
				|| (CreateVendorMainActivity.navigationFrom.equalsIgnoreCase("NOTE_FROM_CONTENT_SCREEN"))) {
			// Editing deletes this vendor's rows in TagsTable, then the update writes the master row
			// and its tags again. A new vendor is inserted with sync and update status 0 and a
			// creation timestamp.
			vendorMasterPojo.setUpdateStatus(1);
			new TagsTable(mContext).delete(""+ CreateVendorMainActivity.vendorId);
			new Vendor_Master_Table(mContext).update(vendorMasterPojo);

		} else {
			vendorMasterPojo.setSyncStatus(0);
			vendorMasterPojo.setUpdateStatus(0);
			vendorMasterPojo.setCreateDate(Utils.getTimeStamp());
			new Vendor_Master_Table(mContext).insert(vendorMasterPojo);
		}
	}

	/**
	 * Writes one vendor row per card, with row id taken from the card's id. The country falls back
	 * as noted below, and ids known from storage are updated while new ones are inserted.
	 */
	public static void InsertIntoVendorPojo(Context c) {
		mContext = c;
		try {
			for (int i = 0; i < multipleAddressList.size(); i++) {
				Vendor_Table_Pojo vendorPojo = new Vendor_Table_Pojo();
				JSONObject addressItemJSON = multipleAddressList.get(i);

				// The placeholder card has no "id", so getInt throws; the catch below ends the
				// whole loop and nothing more is written.
				System.out.println("vendorId " + addressItemJSON.getInt(ID));
				vendorPojo.setVendorId("" + CreateVendorMainActivity.vendorId);
				vendorPojo.setId(addressItemJSON.getInt(ID));
				vendorPojo.setSyncStatus(0);
				vendorPojo.setIsDelete(0);
				if (addressItemJSON.getString(ADDRESS).trim().length() > 0) {
					vendorPojo.setAddress(addressItemJSON.getString(ADDRESS));
				} else {
					vendorPojo.setAddress("");
				}

				if (addressItemJSON.getString(STREET1).trim().length() > 0) {
					vendorPojo.setStreetOne(addressItemJSON.getString(STREET1));
				} else {
					vendorPojo.setStreetOne("");
				}

				if (addressItemJSON.getString(STREET2).trim().length() > 0) {
					vendorPojo.setStreetTwo(addressItemJSON.getString(STREET2));
				} else {
					vendorPojo.setStreetTwo("");
				}

				if (addressItemJSON.getString(CITY).trim().length() > 0) {
					vendorPojo.setCity(addressItemJSON.getString(CITY));
				} else {
					vendorPojo.setCity("");
				}

				if (addressItemJSON.getString(STATE).trim().length() > 0) {
					vendorPojo.setState(addressItemJSON.getString(STATE));
				} else {
					vendorPojo.setState("");
				}

				JSONObject contactJSON = addressItemJSON
						.getJSONObject(CONTACT);
				// Mobile, work and home are joined in that order: "98765", "" and "12345" give
				// "98765,,12345", which getAllVendorTableData splits back. If all three are empty,
				// "" is stored.
				if (contactJSON.getString(MOBILE).trim().length() > 0
						|| contactJSON.getString(WORK).trim().length() > 0
						|| contactJSON.getString(HOME).trim().length() > 0) {
					vendorPojo.setContactNo(contactJSON
							.optString(MOBILE)
							+ ","
							+ contactJSON.optString(WORK)
							+ ","
							+ contactJSON.optString(HOME));
				} else {
					vendorPojo.setContactNo("");
				}

				JSONObject emailJSONObject;
				JSONArray emailsArray = addressItemJSON
						.getJSONArray(EMAILS);
				ArrayList<String> emailIDsList = new ArrayList<String>();
				for (int j = 0; j < emailsArray.length(); j++) {
					emailJSONObject = (JSONObject) emailsArray.get(j);
					if (emailJSONObject.getString(ID) != null
							&& emailJSONObject.getString(ID).trim().length() > 0) {
						emailIDsList.add(emailJSONObject.getString(ID));
					} else {
						emailIDsList.add("");
					}
				}

				vendorPojo.setEmailId(TextUtils.join(",", emailIDsList));
				System.out.println(" emailIDsList "+ TextUtils.join(",", emailIDsList));
				JSONObject websiteJSONObject;
				JSONArray websitesArray = addressItemJSON
						.getJSONArray(WEBSITES);
				ArrayList<String> websitesList = new ArrayList<String>();
				for (int k = 0; k < websitesArray.length(); k++) {
					websiteJSONObject = (JSONObject) websitesArray.get(k);
					if (websiteJSONObject.getString(WEBSITE) != null
							&& websiteJSONObject.getString(WEBSITE)
									.trim().length() > 0) {
						websitesList.add(websiteJSONObject
								.getString(WEBSITE));
					} else {
						websitesList.add("");
					}
				}
				vendorPojo.setWebsite(TextUtils.join(",", websitesList));
				System.out.println(" websitesList "+ TextUtils.join(",", websitesList));
				// Each address row gets the country of its own card, or "India" when none was chosen.
				if (addressItemJSON.optString(COUNTRY).trim().length() > 0) {
					vendorPojo.setCountry(addressItemJSON.getString(COUNTRY));
				} else {
					vendorPojo.setCountry("India");
				}
				// Rows loaded for editing are updated with update status 1; new cards, with
				// timestamp ids, are inserted with status 0.
				if (vendorTableIdsList.contains(vendorPojo.getId())) {
					System.out.println("Vendor Contact Update ");
					vendorPojo.setUpdateStatus(1);
					new Vendor_Table(mContext).update(vendorPojo);
				} else {
					System.out.println("Vendor Contact Insert ");
					vendorPojo.setUpdateStatus(0);
					new Vendor_Table(mContext).insert(vendorPojo);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns a millisecond value strictly greater than any earlier result in this process, even
	 * when called twice in the same millisecond or when the clock goes back.
	 */
	public static long uniqueCurrentTimeMS() {
		long now = System.currentTimeMillis();
		while (true) {
			long lastTime = LAST_TIME_MS.get();
			// If the last value was 5000 and the clock also reads 5000, this returns 5001.
			if (lastTime >= now)
				now = lastTime + 1;
			// compareAndSet fails if another thread moved the value since it was read; the loop
			// then rereads it and tries again.
			if (LAST_TIME_MS.compareAndSet(lastTime, now))
				return now;
		}
	}
	
	/**
	 * Position 0 is the placeholder; choosing it leaves the previous selectedIndustryId in place.
	 * Position 2 with industryIdList [0, 7, 9] sets "9".
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (position != 0) {
			selectedIndustryId = "" + String.valueOf(industryIdList.get(position));
			System.out.println("industry_id industryIdList "+ industryIdList);
			System.out.println("industry_id SELECt "+ selectedIndustryId);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the map fragment here means the next view's map fragment is found and its map
		// fetched again.
		SupportMapFragment fragment = (SupportMapFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(R.id.map);
		if (fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment).commit();
			mMap = null; // the next view's map fragment gives its own map
		}
		// Pairs with the registration in onResume; the static field holds the receiver made there.
		getActivity().unregisterReceiver(receiver);
		System.out.println(" tagsList " + tagsList);
		
		CreateVendorMainActivity.vendorTitleVal = etdTitle.getText().toString();
		CreateVendorMainActivity.vendorNameVal = etdName.getText().toString();
		CreateVendorMainActivity.vendorDescrVal = etdDescription.getText()
				.toString();
		CreateVendorMainActivity.vendorIndustryval = selected_industry_id;
		
		// Copies again, so edits after the next setUpViews do not change these saved lists.
		CreateVendorMainActivity.vendorTagsList = new ArrayList<String>(tagsList);
		CreateVendorMainActivity.vendorMultipleAddressList = new ArrayList<JSONObject>(multipleAddressList);
	}

	@Override
	public void onResume() {
		super.onResume();
					    
		intent = new Intent(getActivity(), LoadingGoogleMapService.class);
		getActivity().startService(intent);
		IntentFilter filter = new IntentFilter(ResponseReceiver.ACTION_RESP);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		receiver = new ResponseReceiver();
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Receives the service's result: "omsg" is the location text and LATITUDE and LONGITUDE
	 * position the map.
	 */
	public class ResponseReceiver extends BroadcastReceiver {
		public static final String ACTION_RESP = "com.mamlambo.intent.action.MESSAGE_PROCESSED";

		@Override
		public void onReceive(Context context, Intent intent) {
			String text = intent.getStringExtra("omsg");
			// Defaults apply when the broadcast lacks these extras.
			latitude = intent.getDoubleExtra("LATITUDE", 0);
			Log.e("LATITUDE", "" + latitude);
			longitude = intent.getDoubleExtra("LONGITUDE", 1);
			Log.e("LONGITUDE", "" + longitude);
			setUpMapIfNeeded(latitude, longitude);
			txtCurrentLocation.setText(text);
		}
	}

	/**
	 * Fetches the map once from the R.id.map fragment; if the fragment or its map is absent, the
	 * location is not drawn.
	 */
	private void setUpMapIfNeeded(double latitude, double longitude) {
		if (mMap == null) {
			SupportMapFragment fragment = (SupportMapFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(R.id.map);
			if (fragment != null)
				mMap = fragment.getMap();
		}
		if (mMap != null) {
			setUpMap(latitude, longitude);
		}
	}

	/**
	 * Adds a red marker at the location, centres the camera on it and applies the map's UI
	 * settings again on every broadcast.
	 */
	private void setUpMap(double latitude, double longitude) {
		LatLng ABDUL_LOCATION = new LatLng(latitude, longitude);
		// Each broadcast adds another marker; the marker field holds only the newest.
		marker = mMap.addMarker(new MarkerOptions().position(ABDUL_LOCATION)
				.icon(BitmapDescriptorFactory
						.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

		mMap.setOnMarkerClickListener(this);
		mMap.setOnInfoWindowClickListener(this);
		// Zoom 15 is street level; animateCamera moves there smoothly instead of jumping.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(latitude, longitude)) // Sets the center of
															// the map to
															// location user
				.zoom(15) // Zoom
				.build(); // Creates a CameraPosition from the builder
		mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mMap.setMyLocationEnabled(true);
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.getUiSettings().setMyLocationButtonEnabled(true);
		mMap.getUiSettings().setCompassEnabled(true);
		mMap.getUiSettings().setRotateGesturesEnabled(true);
		mMap.getUiSettings().setZoomGesturesEnabled(true);
	}

	/**
	 * Shows a short toast when a marker's info window is tapped.
	 */
	public void onInfoWindowClick(Marker marker) {
		if (marker.equals(marker)) {
			Toast.makeText(getActivity(), "Marker Clicked ......",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returning false lets the map's default behaviour run too: it centres on the marker and opens
	 * its info window.
	 */
	public boolean onMarkerClick(Marker marker) {
		if (marker.equals(marker)) {
			Toast.makeText(getActivity(), "Marker Clicked  ......",Toast.LENGTH_SHORT).show();
		}
		return false;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onValidationSucceeded() {
		setValidationStatus(true);
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
			setValidationStatus(false);
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a Validator on this fragment, whose annotated fields carry the rules; the outcome
	 * reaches validationStatus through the listener methods above.
	 */
	public void validateCreateVendorCredentials() {
		validator = new Validator(this);
		validator.setValidationListener(this);
		if (validator != null) {
			validator.validate();
		}
	}

	/**
	 * Callers read this after validateCreateVendorCredentials; it stays false until a validation
	 * succeeds.
	 */
	public boolean getValidationStatus() {
		return validationStatus;
	}

	public void setValidationStatus(boolean validationStatus) {
		this.validationStatus = validationStatus;
	}

	/**
	 * Calls with getActivity() pick this overload, as Activity is more specific than Context; the
	 * test is the same as in the Context version.
	 */
	public static boolean isTablet(Activity activity) {
		return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Gallery adapter over multipleAddressList. Each card view shows one card's address, phones,
	 * emails and websites, with an add button that opens a blank address dialog and an edit button
	 * that opens one filled from a card.
	 */
	public class AddAddressViewAdapter extends BaseAdapter implements
			ValidationListener {
		Context mContext;
		int enteredMailIdsCount = 0;
		int enteredWebsiteCount = 0;
		/**
		 * Built on the adapter, so validate() reports through this class's listener methods, which
		 * set the fragment's validationStatus.
		 */
		Validator validator = new Validator(this);

		public AddAddressViewAdapter(Context c) {
			validator.setValidationListener(this);
		}

		@Override
		public int getCount() {
			
			return multipleAddressList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			LayoutInflater inflator = getActivity().getLayoutInflater();
			View view = inflator.inflate(R.layout.address_view, null);
			ViewHolder holder = new ViewHolder();

			holder.address = (TextView) view.findViewById(R.id.address);
			holder.contactNo = (TextView) view.findViewById(R.id.contactNo);
			holder.website = (TextView) view.findViewById(R.id.website);
			holder.emailId = (TextView) view.findViewById(R.id.emailId);
			holder.addField = (Button) view.findViewById(R.id.addField);
			holder.editInfo = (Button) view.findViewById(R.id.editInfo);

			// Only element 0 decides: "" (placeholder alone) hides the edit button, and anything
			// else shows it on every card.
			if(addressArray.size() > 0)
			  {
			   if (addressArray.get(0).equalsIgnoreCase(""))
			    {
				     System.out.println("EMPTY CONTACT ");
				     holder.editInfo.setVisibility(View.INVISIBLE);
			     }
			  else
			     {
				     System.out.println("Not EMPTY CONTACT ");
				     holder.editInfo.setVisibility(View.VISIBLE);
			     }
			  }
			
			
			// Opens the address dialog for editing. It creates a new addressJSON before the
			// spinner is set up, because the spinner listener writes the country into it, then
			// copies the selected card into the fields.
			holder.editInfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addressJSON = new JSONObject();
					initializeDialogAndComponents();
					setSpinnerComponents(false);
					try {
						JSONObject addressItemJSON = multipleAddressList
								.get(gallery.getSelectedItemPosition());
						// optString gives "" for a card without a country, which keeps the country
						// chosen by setSpinnerComponents(false).
						if (addressItemJSON.optString(COUNTRY).length() > 0)
							spnCountry.setSelection(((ArrayAdapter) spnCountry.getAdapter()).getPosition(addressItemJSON.getString(COUNTRY)));
						if (addressItemJSON.getString(ADDRESS).trim().length() > 0) {
							etdAddress.setText(addressItemJSON.getString(ADDRESS));
						}
						if (addressItemJSON.getString(STREET1).trim().length() > 0) {
							etdStreetOne.setText(addressItemJSON.getString(STREET1));
						}

						if (addressItemJSON.getString(STREET2).trim().length() > 0) {
							etdStreetTwo.setText(addressItemJSON.getString(STREET2));
						}

						if (addressItemJSON.getString(CITY).trim().length() > 0) {
							etdCity.setText(addressItemJSON.getString(CITY));
						}
						if (addressItemJSON.getString(STATE).trim().length() > 0) {
							etdState.setText(addressItemJSON.getString(STATE));
						}
						JSONObject contactJSON = addressItemJSON.getJSONObject(CONTACT);
						if (contactJSON.getString(MOBILE).trim().length() > 0) {
							etdMobile.setText(contactJSON.optString(MOBILE));
						}
						if (contactJSON.optString(WORK).trim().length() > 0) {
							etdWork.setText(contactJSON.optString(WORK));
						}
						if (contactJSON.optString(HOME).trim().length() > 0) {
							etdHome.setText(contactJSON.optString(HOME));
						}
						EditText edittext_child;
						JSONObject emailJSONObject;
						JSONArray emailsArray = addressItemJSON.getJSONArray(EMAILS);
						
						// Every stored email except the last appends a new field while emailCount
						// is under 2, and entry j is then written into child j.
						for (int j = 0; j < emailsArray.length(); j++) 
						{
							emailJSONObject = (JSONObject) emailsArray.get(j);
							if ((j != emailsArray.length() - 1) && (emailCount < 2))
							{
							  emailLayout.addView(createNewEditText());
							}
							edittext_child = (EditText)emailLayout.getChildAt(j);
							if (emailJSONObject.getString(ID) != null
									&& emailJSONObject.getString(ID).trim()
											.length() > 0) 
							 {
								edittext_child.setText(emailJSONObject.getString(ID));
							 }
							// Ends at the last index: 3 stored emails give 2, which blocks the add
							// button below, while 2 emails give 1 and still allow more.
							enteredMailIdsCount =j;
						}
						EditText websiteedittext_child;
						JSONObject websiteJSONObject;
						JSONArray websitesArray = addressItemJSON.getJSONArray(WEBSITES);
						for (int j = 0; j < websitesArray.length(); j++) 
						{
							websiteJSONObject = (JSONObject) websitesArray.get(j);
							if ((j != websitesArray.length() - 1) && (websiteCount < 2))
							{
							  websiteLayout.addView(createNewEditText());
							}
							websiteedittext_child = (EditText)websiteLayout.getChildAt(j);
							if (websiteJSONObject.getString(WEBSITE) != null
									&& websiteJSONObject.getString(WEBSITE)
											.trim().length() > 0) 
							 {
								websiteedittext_child.setText(websiteJSONObject
										.getString(WEBSITE));
							 }
							enteredWebsiteCount = j;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					addEmail.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Extra fields need both the per-dialog count and the stored-entry
							// index under 2.
							if (emailCount < 2 && enteredMailIdsCount < 2) {
								emailCount++;
								emailLayout.addView(createNewEditText());
							}
						}
					});

					addWebsite.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (websiteCount < 2 && enteredWebsiteCount <2) {
								websiteCount++;
								websiteLayout.addView(createNewEditText());
							}
						}
					});

					// Whatever validate() reports, the save call that follows runs; the field
					// checks inside saveDataAfterEditingExistingVendor decide whether it returns
					// early.
					save.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// mandatory fields
							if (validator != null) {
								validator.validate();
							}
							// The card's own stored id is passed, so the edited card keeps its
							// identity for the update-or-insert choice.
							saveDataAfterEditingExistingVendor(position, multipleAddressList.get(position).optInt(ID));
							emailCount=0;
							websiteCount=0;
						}
					});

					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							emailCount=0;
							websiteCount=0;
							dialog.cancel();
						}
					});

					dialog.show();
				}
			});

			// Opens a blank address dialog with the default country; its save appends a new card
			// through saveDataAfterAddingNewVendor.
			holder.addField.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Must be new before setSpinnerComponents, since the spinner's listener writes
					// COUNTRY into whatever addressJSON holds when it fires.
					addressJSON = new JSONObject();
					initializeDialogAndComponents();
					setSpinnerComponents(true);

					addEmail.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (emailCount < 2) {
								emailCount++;
								// At most 2 extra email fields per dialog; the count resets when
								// the dialog is saved or cancelled.
								emailLayout.addView(createNewEditText());
							}
						}
					});

					addWebsite.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (websiteCount < 2) {
								websiteCount++;
								websiteLayout.addView(createNewEditText());
							}
						}
					});

					save.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// mandatory fields
							if (validator != null) {
								validator.validate();
							}
							saveDataAfterAddingNewVendor();
							emailCount = 0;
							websiteCount = 0;
						}
					});

					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							emailCount = 0;
							websiteCount = 0;
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			// Fills the card's text. The placeholder has no keys, so the first getString throws,
			// the catch below runs, and the card is shown blank.
			try {
				JSONObject addressItemJSON = multipleAddressList.get(position);
				
				String address = "", contact = "";
				if (addressItemJSON.getString(ADDRESS).trim().length() > 0) {
					address += addressItemJSON.getString(ADDRESS) + "\n";
				}

				if (addressItemJSON.getString(STREET1).trim().length() > 0) {
					address += addressItemJSON.getString(STREET1) + "\n";
				}

				if (addressItemJSON.getString(STREET2).trim().length() > 0) {
					address += addressItemJSON.getString(STREET2) + "\n";
				}

				if (addressItemJSON.getString(CITY).trim().length() > 0) {
					address += addressItemJSON.getString(CITY) + "\n";
				}

				if (addressItemJSON.getString(STATE).trim().length() > 0) {
					address += addressItemJSON.getString(STATE) + "\n";
				}
				
				if (addressItemJSON.getString(COUNTRY).trim().length() > 0) {
					address += addressItemJSON.getString(COUNTRY) + "\n";
				}
				
				// id is reassigned on every bind; the edit dialog's save takes its own card's id.
				id = addressItemJSON.getInt(ID);
				JSONObject contactJSON = addressItemJSON.getJSONObject(CONTACT);
                
				// Phones are shown only when mobile is non-empty. Work and home are checked with
				// has() because stored contacts may lack them, for example "98765," splits to
				// mobile only.
				if (contactJSON.getString(MOBILE).length() > 0) 
				{
					contact = contactJSON.getString(MOBILE);
					if (contactJSON.has(WORK)&& contactJSON.getString(WORK).length() > 0) 
					 {
						contact += "\n"+ contactJSON.getString(WORK);
					 }
					if (contactJSON.has(HOME)&& contactJSON.getString(HOME).length() > 0) 
					   {
						contact += "\n"+ contactJSON.getString(HOME);
					   }
				}
                JSONObject emailJSONObject;
				JSONArray emailJSONArray = addressItemJSON.getJSONArray(EMAILS);
				String emails = "";
				if (emailJSONArray != null) 
				{
					emailJSONObject = (JSONObject) emailJSONArray.get(0);
					emails = emailJSONObject.getString(ID);
					for (int i = 1; i < emailJSONArray.length(); i++) 
					{
						   emailJSONObject = (JSONObject)emailJSONArray.get(i);
						   emails += "\n"+ emailJSONObject.getString(ID);
					}
				}
				JSONObject websiteJSONObject;
				JSONArray websitesJSONArray =addressItemJSON.getJSONArray(WEBSITES);
				String websites = "";
				if (websitesJSONArray != null) 
				{
					websiteJSONObject = (JSONObject) websitesJSONArray.get(0);
					websites = websiteJSONObject.getString(WEBSITE);
					for (int i = 1; i < websitesJSONArray.length(); i++)
					{
							  websiteJSONObject = (JSONObject)websitesJSONArray.get(i);
						      websites += "\n"+ websiteJSONObject.getString(WEBSITE);
					}
				}
				
				holder.address.setText(address);
				holder.contactNo.setText(contact);
				holder.emailId.setText(emails);
				holder.website.setText(websites);
				
				view.setTag(holder);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		/**
		 * Holds the view's widgets; a new one is made and set as the view's tag on every getView
		 * call.
		 */
		private class ViewHolder {
			public ImageView albumsView;
			TextView address, contactNo, emailId, website;
			RelativeLayout blank_bg;
			Button addField, editInfo;
		}

		@Override
		public void onValidationSucceeded() {
			setValidationStatus(true);
		}

		/**
		 * Same handling as the fragment's onValidationFailed, writing into the fragment's
		 * validationStatus.
		 */
		@Override
		public void onValidationFailed(View failedView, Rule<?> failedRule) {
			String message = failedRule.getFailureMessage();
			if (failedView instanceof EditText) {
				failedView.requestFocus();
				((EditText) failedView).setError(message);
				setValidationStatus(false);
			} else {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
  }
