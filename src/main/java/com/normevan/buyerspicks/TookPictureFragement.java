/*
 * Captures one file per button press through an external capture intent and, on success, registers
 * it twice: in the in-memory strip held in CreateVendorMainActivity's static lists and adapter,
 * and as a new row written with Content_Table. Constructor values choose the layout, intent
 * action, file name parts and type tag, so subclasses share the capture and registration code. The
 * target File is created in onClick and read back in onActivityResult, so each result must pair
 * with the most recent press.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.utils.ContentFileData;
import com.normevan.buyerspicks.utils.Constants;
import com.normevan.buyerspicks.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Hands the capture to the camera app, which writes IMG_<ts>.jpg into the vendor folder. On
 * RESULT_OK the file joins the strip and gets a content row. TookVideoFragment reuses this with
 * the video values.
 */
public class TookPictureFragement extends SherlockFragment implements View.OnClickListener {
    private static final int ACTION_CAPTURE = 1;
    /**
     * Set once by the constructor; file is the pending capture target between onClick and
     * onActivityResult.
     */
    private int layout;
    private String action, prefix, extension, type;
    private File file;

    /**
     * The public no-argument constructor lets the framework recreate the fragment; it fixes the
     * photo values.
     */
    public TookPictureFragement() {
        this(R.layout.fragment_took_picture, MediaStore.ACTION_IMAGE_CAPTURE, "IMG_", ".jpg", "IMAGE");
    }

    protected TookPictureFragement(int layout, String action, String prefix, String extension, String type) {
        this.layout = layout;
        this.action = action;
        this.prefix = prefix;
        this.extension = extension;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The strip is shown on creation, before any capture; it is a static view of
        // CreateVendorMainActivity, so that activity must have set it first.
        CreateVendorMainActivity.horizontalListview.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        view.findViewById(R.id.captureBtn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The name is prefix plus a millisecond stamp from Constants plus extension, inside the
        // vendor folder. The camera app writes to this file through EXTRA_OUTPUT, so nothing is
        // read from the result Intent.
        file = new File(CreateVendorMainActivity.vendorPath, prefix + Constants.uniqueCurrentTimeMS() + extension);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, ACTION_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or an unrelated request code leaves the lists, the adapter and the
        // table unchanged.
        if (requestCode != ACTION_CAPTURE || resultCode != Activity.RESULT_OK)
            return;
        // file_path and file_type are appended together, so the same index refers to this file in
        // both lists.
        CreateVendorMainActivity.file_path.add(file.getPath());
        CreateVendorMainActivity.file_type.add(type);
        ContentFileData fileData = new ContentFileData();
        fileData.filepath = file.getPath();
        fileData.filename = file.getName();
        fileData.filetype = type;
        CreateVendorMainActivity.contentData.add(fileData);
        CreateVendorMainActivity.contentAdapter.notifyDataSetChanged();
        CreateVendorMainActivity.horizontalListview.setVisibility(View.VISIBLE);
        // Scrolls to the newly added last entry at count minus one.
        CreateVendorMainActivity.horizontalListview.setSelection(CreateVendorMainActivity.contentAdapter.getCount() - 1);

        // The same row as the audio and note fragments insert.
        Content_Table_Pojo contentPojo = new Content_Table_Pojo();
        contentPojo.setId(Utils.setUniqueId());
        contentPojo.setContentName(file.getName());
        contentPojo.setContentDisplayName(getResources().getString(R.string.untitled));
        contentPojo.setType(type);
        // vendorId becomes a string through concatenation; path and cloud path both hold the
        // vendor folder name, not the file's path.
        contentPojo.setVendorId(CreateVendorMainActivity.vendorId + "");
        contentPojo.setPath(CreateVendorMainActivity.vendorFileName);
        contentPojo.setCloudPath(CreateVendorMainActivity.vendorFileName);
        // Flags of a newly captured file: syncStatus 0, isDelete 0 and isUploaded 0, with
        // isDownloaded 1 because the file was made on the device.
        contentPojo.setSyncStatus(0);
        contentPojo.setIsDelete(0);
        contentPojo.setIsDownloaded(1);
        contentPojo.setIsUploaded(0);
        // Local creation time as yyyy-MM-dd HH:mm:ss, formatted with the default locale.
        contentPojo.setCreateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        new Content_Table(getActivity()).insert(contentPojo);
    }
}
