/*
 * Robolectric tests that drive the home screen and a vendor's content screen through their
 * multi-select actions (Delete, Share, Dropbox, accept), then check the local tables, the vendor
 * folders and what the server later reports through its sync endpoint. The helpers `vendor` and
 * `content` store unsynced rows and files, and `home` opens the screen and waits for its grid.
 * `select` long-presses, taps and then picks the action from the bar or the overflow menu. The
 * `screen` field holds whichever activity was opened last, and `dialog`, `button`, `drawer` and
 * `select` all act on it, so a test must reopen or replace it before it touches a new screen.
 */
package com.normevan.buyerspicks;

import static com.normevan.buyerspicks.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.support.v4.app.DialogFragment;
import android.view.*;
import android.widget.*;

import com.normevan.buyerspicks.tables.*;
import com.normevan.buyerspicks.tables.pojo.*;
import com.normevan.buyerspicks.utils.Constants;

import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

/** Delete, share, accept and Dropbox on the selections of the vendor grid and of a vendor's content grid. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * The application context that every table helper is built on, so tests and the activities
     * share one database.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced by `home` and by the content-screen launch; helpers read it at call time, so the
     * order of these calls decides which screen is touched.
     */
    private BaseActivity screen;

    @Test
    public void deleteRemovesUnsyncedItemsAtOnceAndSyncedOnesWhenTheServerConfirms() throws Exception {
        String me = signedInUser(context), userId = "" + new User_Table(context).getUserPojo().getId();
        // A server-side vendor and two images saved with old ids 1 and 2; each new server id is
        // read from the first element of the reply's data array.
        String stand = "" + SyncTest.serverVendor(Integer.parseInt(userId), "Stand B");
        String synced = new JSONObject(post("http://uploads.example/save_content.php", "user_id", userId, "vendor_id", stand,
                "content_name", "IMG_1.jpg", "type", "IMAGE", "old_id", "1")).getJSONArray("data").getJSONObject(0).getString("id");
        String synced2 = new JSONObject(post("http://uploads.example/save_content.php", "user_id", userId, "vendor_id", stand,
                "content_name", "IMG_2.jpg", "type", "IMAGE", "old_id", "2")).getJSONArray("data").getJSONObject(0).getString("id");
        // Pulls the server rows into the local tables, so the two images count as synced.
        sync(context);
        File aFile = content("1700000102", vendor(1700000101, "Stand A", "fruit"), "TEXT_A.txt", "ripe");
        // B's id is one that the selection's HashMap walks before the synced image's, so B's delete
        // ends the selection before the image's delete goes out.
        String b = "1700000103";
        // Steps b up by one from 1700000103 until a HashMap holding b and the synced id yields b
        // first.
        while (!walkedFirst(b, synced).equals(b))
            b = "" + (Long.parseLong(b) + 1);
        File bFile = content(b, stand, "TEXT_B.txt", "fresh");
        // The image's file sits in the server vendor's folder, next to B's note, so its removal
        // can be checked after the server replies.
        File image = new File(bFile.getParentFile(), "IMG_1.jpg");
        Files.write(image.toPath(), new byte[] { 1 });
        GridView grid = home(1, 2);
        // Only Stand A is selected; its row, its tag, its content's tag and its folder must all go
        // at once.
        select(grid, "Delete", position(grid, "Stand A"));
        button("delete", AlertDialog.BUTTON_POSITIVE);
        assertNull(new Vendor_Master_Table(context).getVendorMasterByID("1700000101"));
        // "fruit" (the vendor's tag) and "ripe" (its note's tag) are gone; only B's note tag
        // "fresh" is left.
        assertEquals(Arrays.asList("fresh"), tags());
        assertFalse(aFile.getParentFile().exists());
        waitFor(() -> grid.getChildCount() == 1 && grid.getCheckedItemCount() == 0);

        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        // The intent started from the old home screen opens the content screen, and `screen` now
        // points at it.
        screen = Robolectric.buildActivity(VendorAllContentActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        GridView contents = (GridView) screen.findViewById(R.id.contentGridView);
        // B goes at once; the synced images are only flagged (and hidden) until the server's reply
        // to the one request that names them both.
        List<Runnable> network = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the state before any server reply can be
        // asserted.
        ShadowPausedAsyncTask.overrideExecutor(network::add);
        // Long-press on position 2, then taps on 1 and 0, which selects B's note and both images.
        select(contents, "Delete", 2, 1, 0);
        button("delete", AlertDialog.BUTTON_POSITIVE);
        assertNull(new Content_Table(context).getContentPojoByContentID(b));
        assertTrue(tags().isEmpty());
        assertFalse(bFile.exists());
        // The synced image is still stored, only flagged with isDelete 1, while the grid already
        // shows nothing.
        assertEquals(1, new Content_Table(context).getContentPojoByContentID(synced).getIsDelete());
        assertEquals(0, contents.getCount());
        // Both synced images travel in a single request.
        assertEquals(1, network.size());
        network.forEach(Runnable::run);
        waitFor(() -> new Content_Table(context).getContentPojoByContentID(synced) == null);
        assertNull(new Content_Table(context).getContentPojoByContentID(synced2));
        assertFalse(image.exists());
        // The server's sync reply lists both deleted ids, in this order, in one content_deleted
        // array.
        assertTrue(post("http://sync.example/userdatasync", "email", me, "password", PASSWORD)
                .contains("\"content_deleted\":[{\"id\":" + synced + "},{\"id\":" + synced2 + "}]"));
    }

    @Test
    public void sharedVendorReachesTheFriendAfterSync() throws Exception {
        // Three fresh accounts, so no earlier share rows can match.
        String me = newEmail("me"), friend = newEmail("friend"), other = newEmail("other");
        int stand = SyncTest.serverVendor(registeredUser(me), "Stand S");
        registeredUser(friend);
        signIn(context, me, PASSWORD);
        GridView grid = home(1, 1);
        select(grid, "Share", 0);
        AlertDialog share = dialog("share");
        ((TextView) share.findViewById(R.id.editTextEmail)).setText(friend);
        share.findViewById(R.id.buttonAddNewEmail).performClick();
        ((TextView) share.findViewById(1)).setText(other);
        button("share", AlertDialog.BUTTON_POSITIVE);
        // The selection ends as soon as Share is confirmed, before any reply.
        assertEquals(0, grid.getCheckedItemCount());
        // Row 0 is the database's seed row of the "Shared Content" section.
        waitFor(() -> new Friend_Share_Table(context).getAllFriendSharePojo().size() == 3);
        // Compared as a set of "receiver sender item" strings, since the two new rows may be
        // stored in either order.
        assertEquals(new HashSet<>(Arrays.asList(friend + " " + me + " " + stand, other + " " + me + " " + stand)),
                new Friend_Share_Table(context).getAllFriendSharePojo().subList(1, 3).stream()
                        .map(r -> r.getReceiverEmail() + " " + r.getSenderEmail() + " " + r.getItemId()).collect(Collectors.toSet()));

        // The friend signs in on this device after a sign-out and finds the vendor under My Shares.
        drawer(8);
        button("signout", AlertDialog.BUTTON_POSITIVE);
        signIn(context, friend, PASSWORD);
        // home(2, 2) waits for My Shares to show the seed row plus Stand S; `position` throws if
        // the vendor is missing.
        position(home(2, 2), "Stand S");
    }

    @Test
    public void acceptingOneOfTwoPendingSharesChangesThatShareOnly() throws Exception {
        String sender = newEmail("sender"), me = newEmail("me"), friend = newEmail("friend");
        int senderId = registeredUser(sender);
        registeredUser(me);
        registeredUser(friend);
        int first = SyncTest.serverVendor(senderId, "Stand 1"), second = SyncTest.serverVendor(senderId, "Stand 2");
        // One server request shares both vendors with me, so two pending rows arrive together.
        post("http://backend.example/friendsharesenderrequest", "friend_share", "[{\"sender_email\":\"" + sender
                + "\",\"share_permission\":1,\"receiver_email_ids\":[{\"email\":\"" + me + "\"}],\"item_id\":[{\"id\":\""
                + first + "\"},{\"id\":\"" + second + "\"}],\"item_type\":1}]");
        signIn(context, me, PASSWORD);
        GridView grid = home(2, 3);
        // Row 0 is the "Shared Content" section; the pending rows 1 and 2 are bound in that order.
        assertEquals(1, position(grid, "Stand 1"));
        // Before accepting, I pass Stand 1 on to a friend: a second share row of the same vendor.
        select(grid, "Share", 1);
        ((TextView) dialog("share").findViewById(R.id.editTextEmail)).setText(friend);
        button("share", AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> new Friend_Share_Table(context).getAllFriendSharePojo().size() == 4);
        screen.findViewById(R.id.radioButton_sharewithme).performClick();
        waitFor(() -> grid.getChildCount() == 4);
        // Stand 2's accept/decline layout is taken before accepting, to prove it stays visible
        // afterwards.
        View other = grid.getChildAt(position(grid, "Stand 2")).findViewById(R.id.acceptDeclineLayout);
        grid.getChildAt(1).findViewById(R.id.button_accept).performClick();
        waitFor(() -> status(first) == 1);
        assertEquals(0, status(second));
        assertTrue(other.isShown());
        // The share I sent keeps its own status.
        assertEquals(Arrays.asList(1, 0, 0), new Friend_Share_Table(context).getAllFriendSharePojo().subList(1, 4).stream()
                .map(Friend_Share_Table_Pojo::getStatus).collect(Collectors.toList()));
        JSONArray shares = new JSONObject(post("http://sync.example/userdatasync", "email", me, "password", PASSWORD))
                .getJSONArray("friend_share");
        // Each share in the server reply must be 1 only when its item is Stand 1, and 0 otherwise.
        for (int i = 0; i < shares.length(); i++)
            assertEquals(shares.getJSONObject(i).getInt("item_id") == first ? 1 : 0, shares.getJSONObject(i).getInt("status"));
    }

    @Test
    public void dropboxGetsTheVendorFilesAndTheSelectionEnds() throws Exception {
        signedInUser(context);
        String stand = vendor(1700000201, "Stand D", "");
        File one = content("1700000202", stand, "TEXT_1.txt", ""), two = content("1700000203", stand, "TEXT_2.txt", "");
        GridView grid = home(1, 1);
        // Without the Dropbox app the user is told so, and the selection still ends.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(grid, "Dropbox", 0);
        assertEquals("Dropbox app not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getCheckedItemCount());

        // A registered activity in the Dropbox package that accepts ACTION_SEND_MULTIPLE for any
        // type lets the next attempt resolve.
        IntentFilter send = IntentFilter.create(Intent.ACTION_SEND_MULTIPLE, "*/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName dropbox = new ComponentName("com.dropbox.android", "com.dropbox.android.Upload");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(dropbox);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(dropbox, send);
        // Waits for the grid to rebuild after the earlier selection ended.
        waitFor(() -> grid.getChildCount() == 1);
        select(grid, "Dropbox", 0);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE + " com.dropbox.android", sent.getAction() + " " + sent.getPackage());
        // EXTRA_STREAM holds file Uris of both notes in the vendor's folder, compared as a set.
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(one), Uri.fromFile(two))),
                new HashSet<>(sent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
        assertEquals(0, grid.getCheckedItemCount());
    }

    @Test
    public void cancelAndTheSharedSectionDeleteNothing() throws Exception {
        signedInUser(context);
        File note = content("1700000302", vendor(1700000301, "Stand C", "kept"), "TEXT_C.txt", "");
        GridView grid = home(1, 1);
        select(grid, "Delete", 0);
        // The negative button cancels, so the vendor, its tag, its note file and the selection
        // state must all survive.
        button("delete", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Stand C", new Vendor_Master_Table(context).getVendorMasterByID("1700000301").getVendorTitle());
        assertEquals(Arrays.asList("kept"), tags());
        assertTrue(note.exists());
        assertEquals(0, grid.getCheckedItemCount());

        // The built-in "Shared Content" section heads My Shares: pressing it only names it, so it is never selected.
        drawer(2);
        GridView shared = (GridView) screen.findViewById(android.R.id.list);
        waitFor(() -> shared.getChildCount() == 1);
        // A long press on the seed row only shows its name as a toast.
        select(shared, "Delete", 0);
        assertEquals("Shared Content", ShadowToast.getTextOfLatestToast());
        // Even confirming the delete dialog leaves the seed vendor, id "0", with isDelete 0.
        button("delete", AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, new Vendor_Master_Table(context).getVendorMasterByID("0").getIsDelete());
    }

    /** The signed-in home screen at this drawer item, once its grid shows this many rows. */
    private GridView home(int drawerItem, int rows) throws Exception {
        // A new activity on every call; drawer item 1 is the default, so no drawer click is needed
        // for it.
        screen = Robolectric.buildActivity(HomeScreenNewActivity.class).setup().get();
        if (drawerItem != 1)
            drawer(drawerItem);
        GridView grid = (GridView) screen.findViewById(android.R.id.list);
        // The grid's child count stands for the rows shown, so a test waits here until loading has
        // finished.
        waitFor(() -> grid.getChildCount() == rows);
        return grid;
    }

    private void drawer(int position) {
        ListView list = (ListView) screen.findViewById(R.id.left_drawer);
        // The position also serves as the item id; idling then runs the work the click posted.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Holds a finger on the first item until the long press starts the selection, taps the others, then the action. */
    private void select(GridView grid, String action, int position, int... more) {
        // Callers pass adapter positions, turned into child indexes by subtracting the first
        // visible position.
        View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN, then one second of main-looper time so the long-press timeout fires, then UP with
        // the same down time.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
        for (int other : more)
            grid.performItemClick(grid.getChildAt(other - grid.getFirstVisiblePosition()), other, grid.getItemIdAtPosition(other));
        View shown = find(screen.getWindow().getDecorView(), action);
        if (shown != null) {
            shown.performClick();
        } else { // in the overflow menu
            // Null looks for the overflow button, after which the popup's list is searched by item
            // title.
            find(screen.getWindow().getDecorView(), null).performClick();
            idle();
            ListView menu = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
            for (int i = 0; i < menu.getCount(); i++)
                if (action.contentEquals(((MenuItem) menu.getItemAtPosition(i)).getTitle()))
                    menu.performItemClick(menu.getChildAt(i), i, i);
        }
        idle();
    }

    /** Which of the two a HashMap walks first when they are put in this order, as the selection puts them. */
    private static String walkedFirst(String one, String two) {
        Map<String, String> walk = new HashMap<>();
        walk.put(one, "");
        walk.put(two, "");
        // With only two keys, the result depends on the String hashes and the table size; put
        // order matters only when both land in one bucket.
        return walk.keySet().iterator().next();
    }

    /** The shown view with this text, or for null the shown overflow button. */
    private static View find(View v, String text) {
        // Only shown views match; the search goes depth-first in child order and returns the first
        // hit.
        if (v.isShown() && (text == null ? v.getClass().getSimpleName().equals("OverflowMenuButton")
                : v instanceof TextView && text.contentEquals(((TextView) v).getText())))
            return v;
        View found = null;
        // The loop stops once a match is found; views that are not ViewGroups have no children to
        // search.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found = find(((ViewGroup) v).getChildAt(i), text);
        return found;
    }

    private AlertDialog dialog(String tag) {
        // Idling first lets pending fragment transactions commit, so the tagged DialogFragment can
        // be found.
        idle();
        return (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private void button(String dialogTag, int which) {
        // The click is followed by idling, so the dialog's work is done before the next assertion.
        dialog(dialogTag).getButton(which).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(GridView grid, String title) {
        // Only attached children are scanned; the index found is turned back into an adapter
        // position.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (title.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.vendor_name)).getText()))
                return grid.getFirstVisiblePosition() + i;
        throw new AssertionError("no " + title);
    }

    private int status(int itemId) {
        // Throws from `get()` if no row has this item id.
        return new Friend_Share_Table(context).getAllFriendSharePojo().stream().filter(r -> r.getItemId() == itemId)
                .findFirst().get().getStatus();
    }

    private List<String> tags() {
        // Tags in table order, so the assertions also check order and duplicates.
        return new TagsTable(context).getAllTagPojo().stream().map(Tag_Table_Pojo::getTag).collect(Collectors.toList());
    }

    /** A vendor not yet synced, as the create screen stores it. */
    private String vendor(int id, String title, String tags) {
        Vendor_Master_Table_Pojo v = new Vendor_Master_Table_Pojo();
        v.setId(id);
        v.setVendorTitle(title);
        v.setTags(tags);
        // The folder name "VENDOR_" + id is what `content` later joins to the SD path.
        v.setPath("VENDOR_" + id);
        new Vendor_Master_Table(context).insert(v);
        // Returned as a String, the form `content` takes as vendorId.
        return "" + id;
    }

    /** A note not yet synced, with its file in the vendor's folder. */
    private File content(String id, String vendorId, String name, String tags) throws Exception {
        Content_Table_Pojo c = new Content_Table_Pojo();
        c.setId(id);
        c.setContentName(name);
        c.setVendorId(vendorId);
        c.setType("text");
        c.setTag(tags);
        // Marked as downloaded, since its file is written below.
        c.setIsDownloaded(1);
        new Content_Table(context).insert(c);
        // Needs the vendor row to exist first, because the path is read from it.
        File file = new File(Constants.vendorSDPath + "/" + new Vendor_Master_Table(context).getVendorMasterByID(vendorId).getPath(), name);
        file.getParentFile().mkdirs();
        // The file's bytes are its own name; the tests check only whether the file exists and its
        // Uri.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }
}
