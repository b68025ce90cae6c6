/*
 * Shows one saved item full screen, chosen by the "file_type" and "file_path" extras of the
 * starting intent. A text file is read line by line into a read-only note, an image is decoded at
 * half size as a background, and audio and every other type are played in the VideoView. It sends
 * one screen-view hit to analytics when a tracker is returned, and the activity closes itself once
 * playback completes.
 */
package com.normevan.buyerspicks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class VideoPlayerActivity extends SherlockFragmentActivity {
	
	VideoView videoView;
	ImageView record_stop,videoplayer_bg;
	 String filePath,filetype;
	 StringBuilder text = new StringBuilder();
	 EditText writeNote;
	 Button imgSave;
	 boolean play=false;
	 private ActionBar actionBar;
		Tracker tracker ;
		TextView back,textviewRecord;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry both extras; file_type decides which layout is used
		// below.
		filePath = getIntent().getExtras().getString("file_path");
		filetype = getIntent().getExtras().getString("file_type");
		
		 getActionBar().setDisplayUseLogoEnabled(false);
	      getActionBar().setDisplayHomeAsUpEnabled(false);
	      getActionBar().setDisplayShowHomeEnabled(false);
	      getActionBar().setDisplayShowCustomEnabled(true);

	      android.app.ActionBar actionBar = getActionBar();

	        // Replaces all display flags with the custom-view flag alone, so title and home stay
	        // hidden whatever was set above.
	        actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);

	
	        tracker=  GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
	   	     
	        // A null tracker only skips analytics; the screen still opens.
	        if(tracker!=null){
	        	 tracker.set("&cd", "VedioPlayer Screen");
	   	         tracker.send(MapBuilder.createAppView().build());
	        }
	        // The type match ignores case, so "TEXT" and "text" both open the note layout.
	        if(filetype.equalsIgnoreCase("text")){
			setContentView(R.layout.fragment_took_note);
			writeNote=(EditText) findViewById(R.id.note);
			
			// Hiding the cursor and removing focus make the note read-only, and the save button is
			// hidden for the same reason.
			writeNote.setCursorVisible(false);
			writeNote.setFocusable(false);
			
			
			imgSave = (Button) findViewById(R.id.save);
			imgSave.setVisibility(View.GONE);
			
			BufferedReader br = null;
			 
			try {
				br = new BufferedReader(new FileReader(filePath));

				String line;
				// readLine strips line endings, so a newline is appended after each line, and the
				// text always ends with one.
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
				// Set only after the whole file is read, so an IOException leaves the note empty.
				writeNote.setText(text);
			} catch (IOException e) {
			} 
			
		}
	        else{
	        	setContentView(R.layout.video_player);
	        	videoplayer_bg=(ImageView)findViewById(R.id.bg_record);
				textviewRecord = (TextView) findViewById(R.id.recordBtn);
				videoView = (VideoView) findViewById(R.id.videoView1);
				record_stop = (ImageView) findViewById(R.id.record_stop);
				
				// The stop/play control starts hidden for every media type.
				record_stop.setVisibility(View.GONE);
				
					if(filetype.equalsIgnoreCase("audio")){
						// Draws the VideoView surface on top of the window.
						videoView.setZOrderOnTop(true); 
						videoView.setVideoPath(filePath);
						videoView.start();	
					}else if(filetype.equalsIgnoreCase("image")){
						// Decoded at half width and height by decodeSampledBitmapFromResource.
						Drawable d = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(filePath));
						videoplayer_bg.setBackground(d);
						textviewRecord.setVisibility(View.GONE);
						videoView.setVisibility(View.GONE);
						
						record_stop.setVisibility(View.GONE);
					}
				
	        	else{
	        		
					// Any type other than text, audio or image is played as video.
					videoView.setVideoPath(filePath);

					videoView.start();
					}
				record_stop.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
							// play is false while media runs: the first tap stops playback and
							// shows the play icon, the next tap reloads the path and plays from
							// the start.
							if(play==false){
								record_stop.setBackgroundResource(R.drawable.button_play);
								videoView.stopPlayback();
								play= true;
							}
							else{
								record_stop.setBackgroundResource(R.drawable.video_record_icon);
								// stopPlayback releases the player, so the path must be set again
								// before start.
								videoView.setVideoPath(filePath);
								videoView.start();
								play= false;
							}
						
					}
				});
				
				
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// Closes the activity when playback ends, returning to the caller.
						finish();
					}
		        });
			}
	        
	}
	/**
	 * Sets a title and an up arrow on the support action bar.
	 */
	private void addActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setTitle("Buyers Pic(k)'s");

		// add back arrow to image
		actionBar.setDisplayHomeAsUpEnabled(true);

	} 
	/**
	 * With inSampleSize 2 each side is halved, so a 4000x3000 file decodes to 2000x1500, a quarter
	 * of the pixels; returns null when the file cannot be decoded.
	 */
	private Bitmap decodeSampledBitmapFromResource(String FilePath) {
		    	final BitmapFactory.Options opts = new
		    			BitmapFactory.Options();
		    	opts.inPurgeable = true;
		    	opts.inInputShareable = true;
		    	opts.inMutable = false; // We want our resulting Bitmap to be immutable.
		    	opts.inSampleSize = 2; // Decode at half resolution
		    	 return BitmapFactory.decodeFile(FilePath,opts);
		 }
}
