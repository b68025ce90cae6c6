/*
 * Records microphone audio into the current vendor's folder and registers each finished clip with
 * the shared vendor screen and the content table. One tap handler flips between start and stop
 * through the startRecording flag. Start calls getFileName, which fills the static path fields,
 * then resets the chronometer and opens a MediaRecorder. Stop releases the recorder, appends the
 * clip to the static lists and adapter held by CreateVendorMainActivity, and inserts a
 * Content_Table row built from those static fields. Because of this, a stop must follow a start
 * that set them.
 */
package com.normevan.buyerspicks;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class TookAudioFragment extends SherlockFragment implements View.OnClickListener {

    private View view;
    private MediaPlayer mediaPlayer;
    /**
     * Full path of the clip being recorded, set on each start and read at stop and by play;
     * static, so every instance of this fragment shares it.
     */
    private static String fileName = null;
    /**
     * Bare file name such as AUD_1234.mp3, stored as the content row's name.
     */
    private static String audioFileName = null;
    private TextView recordMessage;
    private TextView recordTextButton;
    private Chronometer timeCounter;
    /**
     * True means the next tap starts a recording; false while one is running.
     */
    private boolean startRecording = true;
    private Tracker tracker;
    /**
     * Last timestamp handed out by uniqueCurrentTimeMS, shared by every instance in the process;
     * TookNoteFragment keeps its own counter.
     */
    private static final AtomicLong LAST_TIME_MS = new AtomicLong();
    /**
     * Vendor folder name saved as both path and cloud path of the content row; set by getFileName.
     */
    static String contentPath = "";
    /**
     * Same string getFileName returns, appended to CreateVendorMainActivity.file_path at stop.
     */
    static String audioPath = "";
    Content_Table_Pojo contentPojo;
    User_Table_Pojo userPojo;
    Vendor_Master_Table_Pojo vendorMasterPojo;
    private File file;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	tracker = GoogleAnalytics.getInstance(getActivity()).getTracker("UA-XXXXXXXX-X");
    	// Dereferences the activity's static list view, so CreateVendorMainActivity must have set
    	// it before this fragment is created.
    	CreateVendorMainActivity.horizontalListview.setVisibility(View.VISIBLE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_took_audio,
                container, false);
        setTracker();
        setUpViews();
        return view;
    }

    /**
     * Each new view gets fresh pojos, so a content row never carries values from an earlier view.
     */
    private void setUpViews() {
        userPojo= new User_Table_Pojo();
        contentPojo = new Content_Table_Pojo();
        vendorMasterPojo = new Vendor_Master_Table_Pojo();
        recordTextButton = (TextView)view.findViewById(R.id.recordBtn);
        recordMessage  = (TextView)view.findViewById(R.id.recordmsg);
        timeCounter = (Chronometer)view.findViewById(R.id.chronometer);
        // Shows 00:00 before the first start; the chronometer only counts after start().
        timeCounter.setText("00:00");
        timeCounter.setTextSize(24);
        timeCounter.setTextColor(Color.WHITE);
        recordTextButton.setOnClickListener(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the fragment while recording drops the recording and frees the microphone.
        if (mediaRecorder != null)
            mediaRecorder.release();
    }

    private void setTracker() {
        if(tracker != null) {
            // Sets the screen name that the app-view hit below then carries.
            tracker.set("&cd", "Audio_Record_Fragment Screen");
            tracker.send(MapBuilder.createAppView().build());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recordBtn:  
                Log.e("PATH::",""+CreateVendorMainActivity.vendorPath);
                // A tap does nothing, and shows no message, unless the vendor folder already
                // exists.
                file=new File(CreateVendorMainActivity.vendorPath);
                if(file.exists()){
                    System.out.println("FILE EXISTS");
                    record();
                }
                break;

            default:
                break;
        }
        
    } 
    
    private void record() {
        if(startRecording)
        {
            // Must run before recordStart, because the recorder writes to fileName and stop reads
            // the paths it sets.
            fileName = getFileName(true);
            // Base equal to now makes the display count up from 00:00.
            timeCounter.setBase(SystemClock.elapsedRealtime());
            timeCounter.start();
            recordStart();
        }
        else
        {
            long elapsedMillis = SystemClock.elapsedRealtime() - timeCounter.getBase();
            timeCounter.stop();
            // The recorder is stopped and released before the clip is listed, so the file is
            // finished first.
            recordStop();
               try {
                // file_path and file_type are parallel lists and are appended together, keeping
                // their indexes aligned.
                CreateVendorMainActivity.file_path.add(audioPath);
                CreateVendorMainActivity.file_type.add("audio");
                ContentFileData data = new ContentFileData();
                // The same path as audioPath; with vendorPath /v and timestamp 1234 both are
                // /v/AUD_1234.mp3.
                data.filepath = fileName;
                data.filetype = "audio";
                data.VendorName = CreateVendorMainActivity.vendorFileName;
                CreateVendorMainActivity.horizontalListview.setVisibility(View.VISIBLE);
                CreateVendorMainActivity.contentData.add(data);
                CreateVendorMainActivity.contentAdapter.notifyDataSetChanged();
                if (CreateVendorMainActivity.horizontalListview != null)
                    CreateVendorMainActivity.horizontalListview.setSelection(CreateVendorMainActivity.contentAdapter.getCount() - 1);
                String id = Utils.setUniqueId();
                contentPojo.setId(id);
                contentPojo.setContentName(audioFileName);
                contentPojo.setContentDisplayName(getResources().getString(R.string.untitled));
                contentPojo.setType("audio");
                // Appending an empty string turns the vendor id into the String the setter takes.
                contentPojo.setVendorId(CreateVendorMainActivity.vendorId + "");
                contentPojo.setPath(contentPath);
                contentPojo.setCloudPath(contentPath);
                // Per the setters, the row is marked present locally and not yet uploaded or
                // synced.
                contentPojo.setSyncStatus(0);
                contentPojo.setIsDelete(0);
                contentPojo.setIsDownloaded(1);
                contentPojo.setIsUploaded(0);
                Date d = new Date();
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
                contentPojo.setCreateDate(date);

                new Content_Table(getActivity()).insert(contentPojo);

                vendorMasterPojo.setSyncStatus(0);
                // vendorMasterPojo is created fresh in setUpViews; the vendor row is updated only
                // when its id equals the current vendorId.
                if (vendorMasterPojo.getId() == CreateVendorMainActivity.vendorId) {
                    new Vendor_Master_Table(getActivity()).update(vendorMasterPojo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void recordStart() {
        startRecording();
        // A recorder that failed to prepare or start is gone, so the next tap starts again.
        if (mediaRecorder == null) {
            timeCounter.stop();
            return;
        }
        // The flag and the stop icon change only after the recorder really started, so the next
        // tap stops it.
        startRecording = false;
        recordTextButton.setBackgroundResource(R.drawable.audio_stop);
        recordMessage.setText("[Tap on the icon to stop recording]");
    }
    private void startRecording() {
        try {
            // A new recorder on each start. Source, format, output file, encoder, prepare and
            // start follow the order MediaRecorder's state machine requires.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setOutputFile(fileName);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            if (mediaRecorder != null) {
                mediaRecorder.start();
            }
       } catch (Exception e) {
           e.printStackTrace();
           if (mediaRecorder != null)
               mediaRecorder.release();
           mediaRecorder = null;
       }
    }
    
    private void recordStop() {
        System.out.println("recordStop");
        stopRecording();
        // The flag and UI return to the start state even when stop threw, so the next tap starts
        // fresh.
        startRecording = true;
        recordTextButton.setBackgroundResource(R.drawable.audio_play);
        recordMessage.setText("[Tap on the icon to start recording]");
    }
    private void stopRecording() {
        System.out.println("stopRecording");
        if (mediaRecorder != null) {
            try {
                // stop() throws a RuntimeException when no valid audio was captured, such as a
                // stop right after start. The catch keeps that from escaping. The recorder is
                // released either way; the next start makes a new one.
                mediaRecorder.stop();
                mediaRecorder.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
    /**
     * Plays fileName with a new MediaPlayer; the completion listener is empty, so the player stays
     * in mediaPlayer after playback.
     */
    private void play() {
        mediaPlayer = new MediaPlayer();
        try
        {
            mediaPlayer.setDataSource(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            mediaPlayer.prepare();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
               
            }

        });
    }

    /**
     * Builds vendorPath/AUD_<ts>.mp3 from a unique timestamp and also sets contentPath, audioPath
     * and audioFileName as side effects. With timestamp 1234 it returns /v/AUD_1234.mp3 for
     * vendorPath /v.
     */
    public static String getFileName(boolean isAudio) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyyMMdd_HHmmss");
            String currentDateandTime = sdf.format(new Date());
            contentPath = CreateVendorMainActivity.vendorFileName;
               long timeStamp = uniqueCurrentTimeMS();
              audioPath = CreateVendorMainActivity.vendorPath  + "/" + "AUD_" + timeStamp
                              +  ".mp3";
            audioFileName = "AUD_" + timeStamp
                            +  ".mp3";
            return String.format(CreateVendorMainActivity.vendorPath  + "/" + "AUD_" + timeStamp
                 + ".mp3");
    }
    // Returns a millisecond timestamp strictly greater than any previously returned one
    public static long uniqueCurrentTimeMS() {
        // If the clock hasn't moved past the last value, the last value plus one is used: last
        // 1000 and now 1000 gives 1001.
        long now = System.currentTimeMillis();
        while (true) {
                long lastTime = LAST_TIME_MS.get();
                if (lastTime >= now)
                        now = lastTime + 1;
                // compareAndSet fails when another thread stored a value in between; the loop then
                // rereads it and tries again.
                if (LAST_TIME_MS.compareAndSet(lastTime, now))
                        return now;
        }
  }

    /**
     * Null whenever nothing is recording, which onDestroy, recordStart and stopRecording rely on.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Sums file lengths in bytes, recursing into subfolders; a folder holding a 100-byte file and
     * a subfolder with a 50-byte file gives 150. A path that does not exist gives 0.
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

}
