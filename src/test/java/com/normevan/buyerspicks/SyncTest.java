/*
 * Drives the app's sync and downloader against the test backend: server data is seeded with
 * AppTestSupport.post, a sign-in or AppTestSupport.sync runs the sync adapter, and the local
 * tables are read back to check what was fetched, uploaded, re-keyed and deleted. Local rows here
 * use ids at or above 1700000000, and the first test requires the sync to replace them with server
 * ids below that bound. Other tests check that a wrong password writes nothing, that an
 * unreachable or silent server ends the sync with one I/O error, and that Downloader enqueues a
 * request and marks the content row. The stalled-server test stops the shared backend and must
 * restart it, because every other test posts to it.
 */
package com.normevan.buyerspicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.normevan.buyerspicks.AppTestSupport.post;
import static com.normevan.buyerspicks.AppTestSupport.registeredUser;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Looper;

import com.normevan.buyerspicks.autosync.AccountGeneral;
import com.normevan.buyerspicks.autosync.AppAuthenticatorService;
import com.normevan.buyerspicks.autosync.StatAdapter;

import com.normevan.buyerspicks.model.Downloader;
import com.normevan.buyerspicks.provider.Vendor_Master_Table_Provider;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.Friend_Share_Table;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.Vendor_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Friend_Share_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;
import com.normevan.buyerspicks.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The sync adapter and the downloader against the backend replacement (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Every table, the sign-in and the sync in these tests are given this one application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A vendor saved on the server from another device; returns its server id. */
    static int serverVendor(int userId, String title) throws Exception {
        // Posts as another device would and reads the new vendor's server id from the first entry
        // of the reply's data array.
        String reply = post("http://media.example/buyerspick/save_vendor.php", "user_id", "" + userId,
                "vendor_title", title, "vendor_name", title, "path", "VENDOR_" + title.hashCode(), "old_id", "1");
        return new JSONObject(reply).getJSONArray("data").getJSONObject(0).getInt("id");
    }

    @Test
    public void syncUploadsRekeysDownloadsSharesAndSendsDeletes() throws Exception {
        // Fresh addresses: a backend that is already running keeps the users of earlier runs.
        String me = "me" + System.nanoTime() + "@example.com", friend = "friend" + System.nanoTime() + "@example.com";
        // Both users exist on the server before the device signs in, so the first sync has rows to
        // fetch.
        int myId = registeredUser(me), friendId = registeredUser(friend);
        // This vendor belongs to the signed-in user and is marked deleted on the device further
        // down.
        int oldStand = serverVendor(myId, "Old stand");
        // This vendor belongs to the friend and reaches this device only through the share posted
        // below.
        int shared = serverVendor(friendId, "Friend stand");
        post("http://sync.example/savevendorcontact", "vendor_id", "" + shared, "address", "1 Market St", "old_id", "1");
        post("http://uploads.example/buyerspick/save_content.php", "user_id", "" + friendId, "vendor_id", "" + shared,
                "content_name", "IMG_5.jpg", "type", "IMAGE", "path", "VENDOR_5", "old_id", "1");
        // Shares the friend's vendor with the signed-in user; the item id is the friend vendor's
        // server id.
        post("http://backend.example/friendsharesenderrequest", "friend_share", "[{\"sender_email\":\"" + friend
                + "\",\"share_permission\":1,\"sync_status\":0,\"update_status\":0,\"receiver_email_ids\":[{\"email\":\""
                + me + "\"}],\"item_id\":[{\"id\":\"" + shared + "\"}],\"is_deleted\":0,\"item_type\":1}]");

        // First sync after sign-in: the user row does not exist yet and is created from the server.
        AppTestSupport.signIn(context, me, "secret1");
        // The first sync must fill the user row with the server's id, not only the email.
        assertEquals(myId, new User_Table(context).getUserPojo().getId());
        assertEquals(me, new User_Table(context).getUserPojo().getEmail());
        Vendor_Master_Table vendors = new Vendor_Master_Table(context);
        assertEquals("Old stand", vendors.getVendorMasterByID("" + oldStand).getVendorTitle());
        assertEquals("Friend stand", vendors.getVendorMasterByID("" + shared).getVendorTitle());
        assertEquals("1 Market St", new Vendor_Table(context).getVendorTableDataByID("" + shared).getAddress());
        assertEquals("IMG_5.jpg", new Content_Table(context).getContentPojosByVendorID("" + shared).get(0).getContentName());
        // Index 1 because the share table already holds one row before any sync
        // (wrongPasswordWritesNothing counts it), so the downloaded share is the second.
        Friend_Share_Table_Pojo share = new Friend_Share_Table(context).getAllFriendSharePojo().get(1);
        assertEquals(friend, share.getSenderEmail());
        assertEquals(shared, share.getItemId());

        // New work on this device, as CreateVendorFragment and TookNoteFragment store it, and a delete.
        Vendor_Master_Table_Pojo vendor = new Vendor_Master_Table_Pojo();
        // A local id in the range the sync must re-key; findVendor later checks the replacement
        // falls below 1700000000.
        vendor.setId(1700000001);
        vendor.setVendorTitle("New stand");
        vendor.setVendorName("Nina");
        vendor.setTags("");
        vendor.setIndustryId("0");
        vendor.setUserId("" + new User_Table(context).getUserPojo().getId());
        vendor.setPath("VENDOR_1700000001");
        vendor.setCreateDate(Utils.getTimeStamp());
        vendors.insert(vendor);
        Vendor_Table_Pojo contact = new Vendor_Table_Pojo();
        contact.setId(1700000002);
        // The contact points at the vendor's local id, so the sync must move this link to the
        // vendor's new server id as well.
        contact.setVendorId("1700000001");
        contact.setAddress("2 Quay Rd");
        new Vendor_Table(context).insert(contact);
        Content_Table_Pojo note = new Content_Table_Pojo();
        note.setId(Utils.setUniqueId());
        note.setContentName("TEXT_1.txt");
        note.setVendorId("1700000001");
        note.setPath("VENDOR_1700000001");
        note.setCloudPath("VENDOR_1700000001");
        note.setType("text");
        // Marked downloaded because its file is written on the device just below, which gives the
        // sync bytes to upload.
        note.setIsDownloaded(1);
        new Content_Table(context).insert(note);
        // The file's folder is the row's path and its name is the content name, matching where the
        // row says it lives.
        File file = new File(Constants.vendorSDPath + "/VENDOR_1700000001/TEXT_1.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("Ask for the spring prices".getBytes(StandardCharsets.UTF_8));
        }
        // The server vendor is flagged deleted rather than removed, so the sync still has its id
        // to send as a delete.
        Vendor_Master_Table_Pojo old = vendors.getVendorMasterByID("" + oldStand);
        old.setIsDelete(1);
        vendors.update(old);

        SyncResult result = AppTestSupport.sync(context);
        assertEquals(0, result.stats.numIoExceptions);
        // Neither the local id nor the deleted vendor may remain after the sync.
        assertNull(vendors.getVendorMasterByID("1700000001"));
        assertNull(vendors.getVendorMasterByID("" + oldStand));
        String newId = findVendor(vendors, "New stand");
        assertEquals(1, vendors.getVendorMasterByID(newId).getSyncStatus());
        Vendor_Table_Pojo rekeyed = new Vendor_Table(context).getVendorTableDataByID(newId);
        assertEquals("2 Quay Rd", rekeyed.getAddress());
        // The contact also got a server id, in the same range the vendor's must fall in.
        assertTrue(rekeyed.getId() >= 1000 && rekeyed.getId() < 1700000000);
        Content_Table_Pojo uploaded = new Content_Table(context).getContentPojosByVendorID(newId).get(0);
        // The test expects server content ids of at least 500000.
        assertTrue(Integer.parseInt(uploaded.getId()) >= 500000);
        assertEquals(1, uploaded.getSyncStatus());
        // Reading the file back from the storage path the server returned proves the note's bytes
        // were uploaded.
        assertEquals("Ask for the spring prices", new String(
                new URL(uploaded.getStoragePath()).openStream().readAllBytes(), StandardCharsets.UTF_8));
        // "Ask for the spring prices" is 25 bytes in UTF-8, so the user's space use must equal
        // exactly the uploaded note's size.
        assertEquals(25, new User_Table(context).getUserPojo().getUserSpaceUse());
        // The server's own sync reply lists the delete it received, keyed by the vendor's server
        // id.
        String deleted = post("http://sync.example/userdatasync", "email", me, "password", "secret1");
        assertTrue(deleted.contains("\"vendor_master_deleted\":[{\"id\":" + oldStand + "}]"));
    }

    /** The server id of the one local vendor with this title: it must be a server id, not the local one. */
    private static String findVendor(Vendor_Master_Table vendors, String title) {
        // If several rows match, the last one wins; with no match id stays null and
        // Integer.parseInt throws, failing the test.
        String id = null;
        for (Vendor_Master_Table_Pojo v : vendors.getAllVendorMasterPojo())
            if (title.equals(v.getVendorTitle()))
                id = "" + v.getId();
        assertTrue(Integer.parseInt(id) >= 1000 && Integer.parseInt(id) < 1700000000);
        return id;
    }

    @Test
    public void wrongPasswordWritesNothing() throws Exception {
        String me = "wrong" + System.nanoTime() + "@example.com";
        registeredUser(me);
        // The server is asked directly first, and its reply to the wrong password must not contain
        // "pass".
        assertTrue(!post("http://sync.example/userdatasync", "email", me, "password", "nope").contains("pass"));

        AppTestSupport.signIn(context, me, "nope");

        // Id 0 means no user data was stored; the vendor and share tables keep only the one row
        // they hold before any sign-in, and no auto_sync preferences were written.
        assertEquals(0, new User_Table(context).getUserPojo().getId());
        assertEquals(1, new Vendor_Master_Table(context).getAllVendorMasterPojo().size());
        assertEquals(1, new Friend_Share_Table(context).getAllFriendSharePojo().size());
        assertTrue(context.getSharedPreferences("auto_sync", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void syncWithTheServerDownOrStalledEndsWithAnIoError() throws Exception {
        // The sync needs a signed-in account before the backend is taken away.
        AppTestSupport.signedInUser(context);
        backend.Backend.stop();
        try (ServerSocket stalled = new ServerSocket()) {
            // The socket is not bound yet and the backend is stopped, so nothing listens and the
            // sync fails at connect with one I/O exception.
            assertEquals(1, AppTestSupport.sync(context).stats.numIoExceptions);

            // A server that takes the connection and never answers: the read timeout ends the sync.
            stalled.bind(new InetSocketAddress("127.0.0.1", 80));
            // The bound socket never accepts, yet connections to it complete from its listen
            // backlog, so the sync's request blocks on the read instead of failing fast.
            SyncResult result = new SyncResult();
            ContentProviderClient client = context.getContentResolver()
                    .acquireContentProviderClient(AccountGeneral.CONTENT_AUTHORITY);
            // onPerformSync runs on its own thread with a fresh SyncResult so the test can wait
            // for it with a time limit.
            Thread sync = new Thread(() -> new StatAdapter(context, true).onPerformSync(
                    AppAuthenticatorService.GetAccount(context), new Bundle(), AccountGeneral.CONTENT_AUTHORITY, client, result));
            sync.start();
            // At most 30 seconds: if the read never times out the thread stays alive and the test
            // fails rather than hanging.
            sync.join(30000);
            assertFalse(sync.isAlive());
            assertEquals(1, result.stats.numIoExceptions);
        } finally {
            // Runs even when an assertion fails, since the tests after this one need the backend.
            backend.Backend.start();
        }
    }

    @Test
    public void downloadEnqueuesStoragePathIntoTheVendorFolderAndMarksTheRow() {
        // A content row with a server id and an http storage path, ready to download.
        Content_Table_Pojo item = new Content_Table_Pojo();
        item.setId("500123");
        item.setVendorId("1001");
        item.setPath("VENDOR_1001");
        item.setContentName("IMG_7.jpg");
        item.setStoragePath("http://uploads.example/files/500123/IMG_7.jpg");
        new Content_Table(context).insert(item);
        // A one-element array lets the anonymous observer set a flag the test reads afterwards.
        final boolean[] listsTold = { false };
        context.getContentResolver().registerContentObserver(Vendor_Master_Table_Provider.CONTENT_URI3, true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        listsTold[0] = true;
                    }
                });

        new Downloader(context).initDownload(item);
        // Idling the main looper lets any work initDownload posted there finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(item.getStoragePath(), shadowOf(request).getUri().toString());
        // The destination is the vendor folder named by the row's path, plus the content name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Buyers Picks/All Vendor/VENDOR_1001/IMG_7.jpg"));
        assertEquals(1, new Content_Table(context).getContentPojoByContentID("500123").getIsDownloaded());
        // The observer on the vendor URI must have been told, so open vendor lists refresh.
        assertTrue(listsTold[0]);

        // An item the download manager refuses (no http address yet) stays to be fetched on the next load.
        item.setId("500124");
        // The same object is reused under a new id with an empty storage path; the request count
        // must stay at 1 and the row stay not downloaded.
        item.setStoragePath("");
        item.setIsDownloaded(0);
        new Content_Table(context).insert(item);
        new Downloader(context).initDownload(item);
        assertEquals(1, downloads.getRequestCount());
        assertEquals(0, new Content_Table(context).getContentPojoByContentID("500124").getIsDownloaded());
    }
}
