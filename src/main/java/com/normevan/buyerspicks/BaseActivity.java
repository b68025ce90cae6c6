/*
 * Gives every screen that extends it the shared selection actions: a sign-out dialog, delete and
 * share dialogs that receive the selection as fragment arguments, and a Dropbox upload that turns
 * the selected paths into file URIs. The three maps and itemType travel together through
 * itemArguments, so both dialogs read the same argument keys.
 */
package com.normevan.buyerspicks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Superclass of the app's screens: sign out, and the delete, share and Dropbox actions on the
 * selected vendors (itemType 1) or contents (itemType 0). The maps are keyed by item id.
 */
public class BaseActivity extends SherlockFragmentActivity {

	public void signout() {
		new SignoutFragment(this).show(getSupportFragmentManager(), "signout");
	}

	public void showDeleteDialog(HashMap<String, String> items,
			HashMap<String, String> syncStatus, HashMap<String, String> paths,
			int itemType) {
		VendorDeleteDialog dialog = new VendorDeleteDialog();
		dialog.setArguments(itemArguments(items, syncStatus, paths, itemType));
		dialog.show(getSupportFragmentManager(), "delete");
	}

	public void showShareDialog(HashMap<String, String> items,
			HashMap<String, String> syncStatus, HashMap<String, String> paths,
			int itemType) {
		FriendShareDialog dialog = new FriendShareDialog();
		dialog.setArguments(itemArguments(items, syncStatus, paths, itemType));
		dialog.show(getSupportFragmentManager(), "share");
	}

	/**
	 * Packs the selection under the keys the delete and share dialogs read; itemType is boxed and
	 * stored through putSerializable alongside the three maps.
	 */
	private Bundle itemArguments(HashMap<String, String> items,
			HashMap<String, String> syncStatus, HashMap<String, String> paths,
			int itemType) {
		Bundle args = new Bundle();
		// Copies: ending the selection clears the screen's own maps while a dialog still walks them.
		args.putSerializable("selected_item", new HashMap<String, String>(items));
		args.putSerializable("selected_item_sync_status", new HashMap<String, String>(syncStatus));
		args.putSerializable("selected_item_path", new HashMap<String, String>(paths));
		args.putSerializable("item_type", itemType);
		return args;
	}

	/**
	 * Hands the selected files to the Dropbox app. A vendor's path is its folder, so its files are
	 * sent; a content's path is the file itself.
	 */
	public void uploadToDropbox(HashMap<String, String> paths,
			boolean isVendor, ActionMode mode) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		// Only the map values are read; the item ids are ignored. For a vendor, listFiles gives
		// only the folder's direct entries, so nested folders are not walked.
		for (String path : paths.values()) {
			File[] files = isVendor ? new File(path).listFiles()
					: new File[] { new File(path) };
			// listFiles returns null when the path is not a readable directory, for example a
			// removed vendor folder; that path is skipped and the rest are still sent.
			if (files == null)
				continue;
			for (File file : files)
				uris.add(Uri.fromFile(file));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		// Bound to one package, the intent opens no chooser; without that app installed,
		// startActivity throws ActivityNotFoundException, caught below.
		intent.setPackage("com.dropbox.android");
		intent.setType("*/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Dropbox app not found", Toast.LENGTH_SHORT)
					.show();
		}
		// The action mode ends in every case, including when the app is missing or no URI was
		// collected.
		mode.finish();
	}
}
