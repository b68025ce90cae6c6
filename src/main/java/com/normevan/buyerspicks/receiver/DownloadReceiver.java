/*
 * Turns any received broadcast into change notifications on three Vendor_Master_Table_Provider
 * uris and the Content_Table_Provider uri, so cursors registered on them reload. The intent's
 * action and extras are never read, and passing a null observer excludes no observer.
 */
package com.normevan.buyerspicks.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.normevan.buyerspicks.provider.Content_Table_Provider;
import com.normevan.buyerspicks.provider.Vendor_Master_Table_Provider;

/**
 * Told by Downloader after each enqueued download: lets the vendor and content lists reload.
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(Vendor_Master_Table_Provider.CONTENT_URI3, null);
        resolver.notifyChange(Vendor_Master_Table_Provider.CONTENT_URI2, null);
        resolver.notifyChange(Vendor_Master_Table_Provider.CONTENT_URI4, null);
        resolver.notifyChange(Content_Table_Provider.CONTENT_URI, null);
    }
}
