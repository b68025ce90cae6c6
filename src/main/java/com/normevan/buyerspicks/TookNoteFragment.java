/*
 * Saves typed text as a .txt note in the current vendor's folder and registers it with the shared
 * vendor screen and the content table. The save handler rejects blank text with an alert.
 * Otherwise it takes a unique timestamp and passes the folder, name and text to generateNoteOnSD.
 * That method writes the file first, and only after the write succeeds does it clear the editor,
 * append to CreateVendorMainActivity's static lists and adapter, and insert a Content_Table row.
 */
package com.normevan.buyerspicks;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.devspark.appmsg.AppMsg;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.utils.ContentFileData;
import com.normevan.buyerspicks.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class TookNoteFragment extends SherlockFragment implements View.OnClickListener {
    EditText etdTypeNote = null;
    View view;
    Button buttonSave;
    /**
     * Taken at each save, so every note saved from this view gets its own TEXT_<ts>.txt name.
     */
    long timeStamp;
    Tracker tracker;
    Content_Table_Pojo contentPojo;
    User_Table_Pojo userPojo;
    Vendor_Master_Table_Pojo vendorMasterPojo;
    /**
     * Separate from TookAudioFragment's counter, so a note and a clip can get the same number;
     * their TEXT_ and AUD_ prefixes keep the names apart.
     */
    private static final AtomicLong LAST_TIME_MS = new AtomicLong();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	tracker = GoogleAnalytics.getInstance(getActivity()).getTracker("UA-XXXXXXXX-X");
    	// Needs CreateVendorMainActivity's static list view to be set before this fragment is
    	// created.
    	CreateVendorMainActivity.horizontalListview.setVisibility(View.VISIBLE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_took_note,
                container, false);
        setTracker();
        setUpViews();
        return view;
    }
    
    private void setUpViews() {
        userPojo = new User_Table_Pojo();
        contentPojo = new Content_Table_Pojo();
        vendorMasterPojo = new Vendor_Master_Table_Pojo();
        etdTypeNote = (EditText) view.findViewById(R.id.note);
        buttonSave = (Button) view.findViewById(R.id.save);
        // Each new view starts with an empty, focused editor.
        etdTypeNote.setText("");
        etdTypeNote.requestFocus();
        buttonSave.setOnClickListener(this);
    }
    
    private void setTracker() {
        if(tracker != null) {
            tracker.set("&cd", "TextEditor Screen");
            tracker.send(MapBuilder.createAppView().build());
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                if (etdTypeNote != null && etdTypeNote.getText()!=null) {
                    // Trimming makes whitespace-only text count as empty: three spaces give length
                    // 0 and show the alert.
                    if (etdTypeNote.getText().toString().trim().length() > 0) {
                        // With timestamp 1234 the note is written as TEXT_1234.txt in vendorPath.
                        timeStamp = uniqueCurrentTimeMS();
                        generateNoteOnSD(CreateVendorMainActivity.vendorPath,
                                "TEXT_" + timeStamp + ".txt", etdTypeNote
                                        .getText().toString());
                    } else {
                        Utils.hideSoftKeyboard(getActivity(), etdTypeNote);
                        showAppmsg("Please enter some text.");
                    }
                }
                

                break;

            default:
                break;
        }
    }
    
    /**
     * Recursive byte total of a folder tree; a folder that does not exist gives 0.
     */
    public static long getFolderSize(File dir) {
        if (dir.exists()) {
                long result = 0;
                File[] fileList = dir.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                        // Recursive call if it's a directory
                        if (fileList[i].isDirectory()) {
                                result += getFolderSize(fileList[i]);
                        } else {
                                // Sum the file size in bytes
                                result += fileList[i].length();
                        }
                }
                return result; // return the file size
        }
        return 0;
  }
    
    // Returns a millisecond timestamp strictly greater than any previously returned one
    public static long uniqueCurrentTimeMS() {
        // Last value 1000 with the clock at 1000 returns 1001; a failed compareAndSet means
        // another thread won, and the loop retries.
        long now = System.currentTimeMillis();
        while (true) {
                long lastTime = LAST_TIME_MS.get();
                if (lastTime >= now)
                        now = lastTime + 1;
                if (LAST_TIME_MS.compareAndSet(lastTime, now))
                        return now;
        }
  }
    /**
     * Writes sBody to mPath/sFileName, then adds the file to the shared vendor lists and adapter
     * and inserts a content row. An IOException during the write skips all of the list and
     * database updates and tells the user; the text stays in the editor.
     */
    public void generateNoteOnSD(String mPath, String sFileName, String sBody) {
        try {
            File root = new File(mPath);
            File noteFile = new File(root, sFileName);
            // Creates or overwrites the file; a missing folder makes this throw IOException, which
            // skips all the registration below.
            FileWriter writer = new FileWriter(noteFile);
            try {
                writer.append(sBody);
                // Each note ends with a CRLF line break after the text.
                writer.append("\r\n");
                writer.flush();
            } finally {
                // Closed in finally, so the file handle is released even if an append throws.
                writer.close();
            }
            Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
            
            // The editor is cleared only after a successful write, so a failed save keeps the
            // text.
            etdTypeNote.setText("");
            CreateVendorMainActivity.horizontalListview.setVisibility(View.VISIBLE);
            // file_path and file_type stay parallel, appended together for each note.
            CreateVendorMainActivity.file_path.add(mPath + File.separator + sFileName);
            CreateVendorMainActivity.file_type.add("text");
            ContentFileData data = new ContentFileData();
            data.filepath = mPath + File.separator + sFileName;
            // Unlike the audio entry, this sets filename and leaves VendorName unset.
            data.filename = sFileName;
            data.filetype = "text";
            CreateVendorMainActivity.contentData.add(data);
            CreateVendorMainActivity.contentAdapter.notifyDataSetChanged();
            if (CreateVendorMainActivity.horizontalListview != null)
                CreateVendorMainActivity.horizontalListview.setSelection(CreateVendorMainActivity.contentAdapter.getCount() - 1);
            Date d = new Date();
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);

            String _id = Utils.setUniqueId();

            contentPojo.setId(_id);
            contentPojo.setContentName(sFileName);
            contentPojo.setContentDisplayName(getResources().getString(R.string.untitled));
            contentPojo.setVendorId(CreateVendorMainActivity.vendorId + "");
            contentPojo.setCreateDate(date);
            contentPojo.setIsDelete(0);
            // Path and cloud path hold the vendor folder name, not the file's full path.
            contentPojo.setPath(CreateVendorMainActivity.vendorFileName);
            contentPojo.setSyncStatus(0);
            contentPojo.setIndustryId(0);
            contentPojo.setType("text");
            contentPojo.setCloudPath(CreateVendorMainActivity.vendorFileName);
            contentPojo.setIsDownloaded(1);
            contentPojo.setIsUploaded(0);

            // The application context is used for the table helper here; the vendor update below
            // uses the activity.
            new Content_Table(getActivity().getApplicationContext()).insert(contentPojo);

            vendorMasterPojo.setSyncStatus(0);
            // The vendor row is updated only when the fresh vendorMasterPojo's id equals the
            // current vendorId.
            if (vendorMasterPojo.getId() == CreateVendorMainActivity.vendorId) {
                new Vendor_Master_Table(getActivity()).update(vendorMasterPojo);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            Utils.hideSoftKeyboard(getActivity(), etdTypeNote);
            showAppmsg("The note could not be saved.");
        }
    }
    
    /**
     * Shows message as an alert-style AppMsg at the bottom of the screen.
     */
    private void showAppmsg(String message) {
        AppMsg appMsg = AppMsg.makeText(getActivity(), message,
                AppMsg.STYLE_ALERT);
        appMsg.setLayoutGravity(Gravity.BOTTOM);
        appMsg.show();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment pauses, so it doesn't stay up over the next screen.
        Utils.hideSoftKeyboard(getActivity(), etdTypeNote);
    }
}
