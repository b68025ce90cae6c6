/*
 * Only swaps the capture values: its own layout, the video capture action, and VIDEO as the strip
 * and content type.
 */
package com.normevan.buyerspicks;

import android.provider.MediaStore;

/**
 * TookPictureFragement with the camera app's video capture: VID_<ts>.mp4, type VIDEO.
 */
public class TookVideoFragment extends TookPictureFragement {

    public TookVideoFragment() {
        super(R.layout.fragment_took_video, MediaStore.ACTION_VIDEO_CAPTURE, "VID_", ".mp4", "VIDEO");
    }
}
