/*
 * Robolectric tests drive the capture, content-list, gallery, tag-dialog and player screens end to
 * end, against the test backend and the on-disk vendor folder. Most tests start at openVendor,
 * which registers a user with one server vendor titled "Fruit stand", signs in, and taps that
 * vendor to reach the content screen kept in screen. captureAll then adds a note, a photo, a video
 * and a recording in that order, so the tests read rows() indexes 0 to 3 as text, IMAGE, VIDEO and
 * audio. Each next screen is built from the intent that the previous activity started, read
 * through next(). Files are checked under folder.
 */
package com.normevan.buyerspicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.aviary.android.feather.FeatherActivity;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.TagsTable;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Tag_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Issue 9: capture into a vendor, its content screen, the gallery with tags and photo editing, the player. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The capture screen's vendor directory: "VENDOR_" plus String.hashCode of the title. file()
     * resolves names only against it, so it matches only the "Fruit stand" vendor that openVendor
     * creates.
     */
    private final File folder = new File(Constants.vendorSDPath, "VENDOR_" + "Fruit stand".hashCode());
    /**
     * The vendor id that rows() reads. openVendor sets it, the shared-content test sets "0", and
     * it stays null until one of them runs.
     */
    private String vendorId;
    /**
     * The content screen's controller, kept so that helpers can pause and resume it and read the
     * activities it started; captureAll opens a vendor only while this is still null.
     */
    private ActivityController<VendorAllContentActivity> screen;

    @Test
    public void capturesANoteAudioPhotoAndVideoIntoTheVendor() throws Exception {
        CreateVendorMainActivity capture = captureAll();
        List<Content_Table_Pojo> rows = rows();
        assertEquals(4, rows.size());
        // Rows come back in capture order, so index i pairs with the i-th type here; the expected
        // string joins type and display name, for example "IMAGE Untitled".
        for (int i = 0; i < 4; i++)
            assertEquals(new String[] { "text", "IMAGE", "VIDEO", "audio" }[i] + " Untitled",
                    rows.get(i).getType() + " " + rows.get(i).getContentDisplayName());
        // The saved note ends in "\r\n", so the capture screen appends a CRLF line ending to the
        // text it writes.
        assertEquals("Ask for the spring prices\r\n", new String(Files.readAllBytes(file(rows.get(0)).toPath())));
        // The photo and video have bytes only because camera() writes a JPEG to the output path
        // before it answers.
        assertTrue(file(rows.get(1)).length() > 0 && file(rows.get(2)).length() > 0);
        // MediaRecorder writes nothing under Robolectric: the recording has its row and strip item only.
        assertTrue(rows.get(3).getContentName().matches("AUD_\\d+\\.mp3"));
        // The capture screen's strip holds one child per saved item: four here.
        assertEquals(4, ((ViewGroup) capture.findViewById(R.id.listview)).getChildCount());
    }

    @Test
    @Config(shadows = Microphone.class)
    public void capturesKeepTheAfternoonHourAndRecordingsFreeTheMicrophone() throws Exception {
        // The shadow's list and flag are static and outlive a test, so they are reset before use.
        Microphone.made.clear();
        Microphone.busy = false;
        // The default zone is saved so the finally block can restore it; later tests in the same
        // JVM would otherwise run in the shifted zone.
        TimeZone zone = TimeZone.getDefault();
        // The device's clock stands at three in the afternoon.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d:00", 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        CreateVendorMainActivity capture;
        try {
            capture = captureAll();
            for (Content_Table_Pojo row : rows())
                assertTrue(row.getType() + " " + row.getCreateDate(), row.getCreateDate().matches(".* 1[56]:.*"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // Two taps while another app holds the microphone record nothing; then one leaves while recording.
        View record = capture.findViewById(R.id.recordBtn);
        // While busy, the shadow's start() throws, so both taps below fail to record, and the
        // unchanged count of 4 shows that a failed start adds no row.
        Microphone.busy = true;
        record.performClick();
        record.performClick();
        assertEquals(4, rows().size());
        Microphone.busy = false;
        // This tap starts a recording; tapping the note tab next leaves the audio tab while the
        // recorder is still running.
        record.performClick();
        capture.findViewById(R.id.btnNote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // made holds one shadow per start() call: the recording in captureAll, the two refused
        // taps and the one left running, 4 in all, and each must end released.
        assertEquals(4, Microphone.made.size());
        for (Microphone recorder : Microphone.made)
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    @Test
    public void sharedContentShowsTheTappedFileAsItsOwnType() throws Exception {
        AppTestSupport.signedInUser(context);
        // Vendor "0" is the seeded shared-content vendor that DataLayerTest reads back as "Shared
        // Content".
        vendorId = "0";
        for (String name : new String[] { "IMG_9.jpg", "TEXT_9.txt" }) {
            Content_Table_Pojo row = new Content_Table_Pojo();
            // The ids are built from the current row count, "170000040" then "170000041", so the
            // two rows never clash.
            row.setId("17000004" + rows().size());
            row.setContentName(name);
            row.setVendorId(vendorId);
            row.setType(name.startsWith("IMG") ? "IMAGE" : "text");
            // Both rows are marked downloaded, though only the text file is written to disk below.
            row.setIsDownloaded(1);
            new Content_Table(context).insert(row);
        }
        // Shared content lives in VENDOR_0, not in the hashed folder, so file() is not used in
        // this test.
        File note = new File(Constants.vendorSDPath, "VENDOR_0/TEXT_9.txt");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "Shared price list".getBytes());
        // My Shares in the drawer, its "Shared Content" section, the note in there.
        HomeScreenNewActivity home = Robolectric.buildActivity(HomeScreenNewActivity.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        GridView shares = (GridView) home.findViewById(android.R.id.list);
        // The shares grid fills asynchronously; its single child is the "Shared Content" section.
        AppTestSupport.waitFor(() -> shares.getChildCount() == 1);
        shares.performItemClick(shares.getChildAt(0), 0, 0);
        screen = Robolectric.buildActivity(VendorAllContentActivity.class, next(home, VendorAllContentActivity.class));
        ((GridView) screen.setup().get().findViewById(R.id.contentGridView)).performItemClick(null, 1, 1);
        GalleryActivity gallery = started(screen.get(), GalleryActivity.class);
        assertTrue(texts(gallery.findViewById(R.id.pager)).contains("Shared price list"));
    }

    @Test
    public void twoNotesFromOneEditorKeepTheirOwnFiles() throws Exception {
        assertTrue(shadowOf(openVendor()).clickMenuItem(R.id.note));
        CreateVendorMainActivity capture = started(screen.get(), CreateVendorMainActivity.class);
        // One editor serves both notes, and each save must make its own file, so reading the files
        // in row order gives both lines, each ending in CRLF.
        for (String note : new String[] { "Ask for the spring prices", "Call back on Monday" }) {
            ((EditText) capture.findViewById(R.id.note)).setText(note);
            capture.findViewById(R.id.save).performClick();
        }
        String texts = "";
        for (Content_Table_Pojo row : rows())
            texts += new String(Files.readAllBytes(file(row).toPath()));
        assertEquals("Ask for the spring prices\r\nCall back on Monday\r\n", texts);
    }

    @Test
    public void contentScreenShowsTheItemsInGridAndListAndRenamesOne() throws Exception {
        // A new vendor has no items yet, so the empty-state text shows.
        assertEquals(View.VISIBLE, openVendor().findViewById(R.id.emptyText).getVisibility());
        VendorAllContentActivity content = backOnTheContentScreen();
        GridView grid = (GridView) content.findViewById(R.id.contentGridView);
        // After the capture the screen hides the empty text with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, content.findViewById(R.id.emptyText).getVisibility());
        assertEquals(3, grid.getNumColumns());
        assertEquals(4, grid.getAdapter().getCount());

        assertTrue(shadowOf(content).clickMenuItem(R.id.MENU_VIEW_LIST));
        View row = grid.getAdapter().getView(1, null, grid);
        // In list mode the R.id.type view shows the display name and R.id.name shows the type,
        // hence "Untitled IMAGE" for the photo at position 1.
        assertEquals("Untitled IMAGE", text(row, R.id.type) + " " + text(row, R.id.name));
        row.findViewById(R.id.title_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.email_id)).setText("Melon crates");
        rename.findViewById(R.id.submit).performClick();
        // The rename reaches both the table row and the adapter's next getView for that position.
        assertEquals("Melon crates", rows().get(1).getContentDisplayName());
        assertEquals("Melon crates", text(grid.getAdapter().getView(1, null, grid), R.id.type));
    }

    @Test
    public void galleryPagesToTheItemSavesTagsAndEditsThePhoto() throws Exception {
        GalleryActivity gallery = openGallery(1);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        // The pager opens on the tapped grid position, which is the photo.
        assertEquals(1, pager.getCurrentItem());
        Dialog tags = tagsDialog(gallery);
        ((EditText) tags.findViewById(R.id.custom_industryTag)).setText("fruit");
        ((EditText) tags.findViewById(R.id.enter_tag)).setText("melon,kiwi");
        tags.findViewById(R.id.btn_saveTags).performClick();
        Content_Table_Pojo photo = rows().get(1);
        assertEquals("fruit~kiwi,fruit~melon", photo.getTag());
        assertEquals("fruit=kiwi fruit=melon ", tagRows(photo.getId()));
        // The first cell of the tag grid shows "key : value".
        assertEquals("fruit : kiwi", shownTag(gallery));

        assertTrue(shadowOf(gallery).clickMenuItem(R.id.menu_edit));
        Intent edit = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(FeatherActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the photo's plain file path as its data URI, and the same URI as its
        // "output" extra.
        assertEquals(file(photo).getPath(), edit.getData().toString());
        assertEquals(edit.getData(), edit.getParcelableExtra("output"));
        FeatherActivity editor = Robolectric.buildActivity(FeatherActivity.class, edit).setup().get();
        // Under the test, FeatherActivity finishes as soon as it is set up; its result is fed
        // back, and the gallery must stay open afterwards.
        assertTrue(editor.isFinishing());
        shadowOf(gallery).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertFalse(gallery.isFinishing());
        // The thumbnail at strip position 3, the recording, moves the pager to page 3.
        thumb(gallery, 3).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void playerShowsTheNoteAsTextAndPlaysAudioAndVideo() throws Exception {
        GalleryActivity gallery = openGallery(0);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        // texts() adds "\n" after each TextView, which is where the trailing newline comes from.
        assertTrue(texts(pager).contains("Ask for the spring prices\n"));
        // With the pager on page 2, its neighbouring pages are built too, so the video and
        // recording pages both exist as children.
        thumb(gallery, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String played = "";
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i) instanceof ViewGroup) { // the play button pages: video and audio
                ((ViewGroup) pager.getChildAt(i)).getChildAt(0).performClick();
                VideoPlayerActivity player = started(gallery, VideoPlayerActivity.class);
                String type = player.getIntent().getStringExtra("file_type");
                // The file_type extra tells which row the player shows: VIDEO is row 2, anything
                // else the recording in row 3.
                Content_Table_Pojo row = rows().get(type.equals("VIDEO") ? 2 : 3);
                ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView1));
                assertEquals(file(row).getPath(), video.getVideoPath());
                assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
                // Completing playback finishes the player.
                video.getOnCompletionListener().onCompletion(null);
                assertTrue(player.isFinishing());
                played += type;
            }
        // Both types must have been played; the order of the pager's children is not relied on.
        assertTrue(played.contains("VIDEO") && played.contains("audio"));
    }

    @Test
    public void galleryEditsTheNoteOnItsPage() throws Exception {
        GalleryActivity gallery = openGallery(0);
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.menu_edit));
        Intent edit = shadowOf(gallery).getNextStartedActivityForResult().intent;
        TextFileEditorActivity editor = Robolectric.buildActivity(TextFileEditorActivity.class, edit).setup().get();
        EditText note = (EditText) editor.findViewById(R.id.note);
        // The stored CRLF comes back as a single "\n" in the editor.
        assertEquals("Ask for the spring prices\n", note.getText().toString());
        note.setText("Ask for the summer prices");
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(gallery).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // After the edit the file holds the new text with no line ending, unlike a note saved from
        // the capture screen.
        assertEquals("Ask for the summer prices", new String(Files.readAllBytes(file(rows().get(0)).toPath())));
        // The gallery reloads the note page when the editor's result arrives.
        assertTrue(texts(gallery.findViewById(R.id.pager)).contains("Ask for the summer prices\n"));
    }

    @Test
    public void aCancelledCameraAddsNothing() throws Exception {
        assertTrue(shadowOf(openVendor()).clickMenuItem(R.id.camera));
        CreateVendorMainActivity capture = started(screen.get(), CreateVendorMainActivity.class);
        capture.findViewById(R.id.captureBtn).performClick();
        Intent intent = shadowOf(capture).getNextStartedActivityForResult().intent;
        // A cancelled result with no data must leave both the table and the strip empty.
        shadowOf(capture).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, rows().size());
        assertEquals(0, ((ViewGroup) capture.findViewById(R.id.listview)).getChildCount());
    }

    @Test
    public void tagsDialogRefusesEmptyAndRepeatedTagsAndFilesBareOnesUnderGeneral() throws Exception {
        GalleryActivity gallery = openGallery(1);
        Dialog tags = tagsDialog(gallery);
        // Adding with an empty field is refused with a toast.
        tags.findViewById(R.id.addTag).performClick();
        assertEquals("Please Enter Tag ", ShadowToast.getTextOfLatestToast());
        // The second "ripe" is refused as a duplicate, so only one is saved.
        for (int i = 0; i < 2; i++) {
            ((EditText) tags.findViewById(R.id.enter_tag)).setText("ripe");
            tags.findViewById(R.id.addTag).performClick();
        }
        assertEquals("Tag Already Added !!", ShadowToast.getTextOfLatestToast());
        tags.findViewById(R.id.btn_saveTags).performClick();
        // A value entered with no key is stored under "general", and the tag grid then shows the
        // bare value with no "key : " prefix.
        assertEquals("general~ripe", rows().get(1).getTag());
        assertEquals("general=ripe ", tagRows(rows().get(1).getId()));
        assertEquals("ripe", shownTag(gallery));
    }

    /** The microphone: start() fails while another app holds it, as on a device. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Holds every shadow whose start() ran, busy or not, so the test can check each one's
         * final state after the activity made it.
         */
        static final List<Microphone> made = new ArrayList<>();
        static boolean busy;

        @Override
        @Implementation
        protected void start() {
            made.add(this);
            // The throw comes before super.start, so a refused recorder never starts, yet the
            // check at the end still requires the app to release it.
            if (busy)
                throw new RuntimeException("start failed.");
            super.start();
        }
    }

    /** Signed in with one vendor from the account; on the home screen's vendor list, a tap on it. */
    private VendorAllContentActivity openVendor() throws Exception {
        String email = AppTestSupport.newEmail("content");
        // The vendor exists on the server before signIn, so the sync that signIn runs includes it.
        vendorId = "" + SyncTest.serverVendor(AppTestSupport.registeredUser(email), "Fruit stand");
        AppTestSupport.signIn(context, email, AppTestSupport.PASSWORD);
        HomeScreenNewActivity home = Robolectric.buildActivity(HomeScreenNewActivity.class).setup().get();
        GridView vendors = (GridView) home.findViewById(android.R.id.list);
        // The home list loads asynchronously; the wait ends once the adapter holds exactly that
        // one vendor.
        AppTestSupport.waitFor(() -> vendors.getAdapter() != null && vendors.getAdapter().getCount() == 1);
        vendors.performItemClick(null, 0, 0);
        // The content screen is built from the intent the tap started, so it gets whatever extras
        // home put on it.
        screen = Robolectric.buildActivity(VendorAllContentActivity.class, next(home, VendorAllContentActivity.class));
        return screen.setup().get();
    }

    /** A note (after the refused empty one), a photo, a video and a recording, from the content screen's menu. */
    private CreateVendorMainActivity captureAll() throws Exception {
        if (screen == null)
            openVendor();
        assertTrue(shadowOf(screen.get()).clickMenuItem(R.id.note));
        CreateVendorMainActivity capture = started(screen.get(), CreateVendorMainActivity.class);
        // Saving an empty note must show the error text and write no row.
        capture.findViewById(R.id.save).performClick();
        assertTrue(texts(capture.getWindow().getDecorView()).contains("Please enter some text."));
        assertEquals(0, rows().size());
        ((EditText) capture.findViewById(R.id.note)).setText("Ask for the spring prices");
        capture.findViewById(R.id.save).performClick();
        // The photo and video tabs go through the fake camera; the audio tab needs a looper idle
        // before its record button works.
        camera(capture, R.id.btnCamera, MediaStore.ACTION_IMAGE_CAPTURE);
        camera(capture, R.id.btnVideo, MediaStore.ACTION_VIDEO_CAPTURE);
        capture.findViewById(R.id.btnAudio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // First tap starts recording, second stops it, which adds the fourth row.
        capture.findViewById(R.id.recordBtn).performClick();
        capture.findViewById(R.id.recordBtn).performClick();
        return capture;
    }

    private VendorAllContentActivity backOnTheContentScreen() throws Exception {
        captureAll();
        // Pausing and resuming the content screen makes it show the four new items.
        return screen.pause().resume().get();
    }

    private GalleryActivity openGallery(int position) throws Exception {
        GridView grid = (GridView) backOnTheContentScreen().findViewById(R.id.contentGridView);
        // The grid position equals the row index, so 0 is the note, 1 the photo, 2 the video and 3
        // the recording.
        grid.performItemClick(null, position, position);
        return started(screen.get(), GalleryActivity.class);
    }

    /** The camera app: writes the file the app names and answers RESULT_OK. */
    private static void camera(Activity activity, int tab, String action) throws Exception {
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.captureBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        // The app names the output file in EXTRA_OUTPUT; a 40x30 JPEG is written there, and
        // RESULT_OK is sent with no data intent, so the app has to rely on the path it named.
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
    }

    private static Intent next(Activity from, Class<?> type) {
        // Takes the next intent the activity started and checks its target class; each call
        // consumes one intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    private static Dialog tagsDialog(Activity gallery) {
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.menu_industry_tag));
        return ShadowDialog.getLatestDialog();
    }

    private static String shownTag(Activity gallery) {
        GridView shown = (GridView) gallery.findViewById(R.id.allTagsGrid);
        return text(shown.getAdapter().getView(0, null, shown), R.id.tagView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View thumb(Activity gallery, int position) {
        // The strip is the scroll view's only child, and each item's imageView1 takes the tap.
        ViewGroup strip = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.scrollView)).getChildAt(0);
        return strip.getChildAt(position).findViewById(R.id.imageView1);
    }

    private List<Content_Table_Pojo> rows() {
        // Read from the database on every call, so assertions see what the app has written so far.
        return new Content_Table(context).getContentPojosByVendorID(vendorId);
    }

    private File file(Content_Table_Pojo row) {
        return new File(folder, row.getContentName());
    }

    private String tagRows(String itemId) {
        // One "key=value " entry for each tag row of the item, in the order that getAllTagPojo
        // returns them.
        String rows = "";
        for (Tag_Table_Pojo tag : new TagsTable(context).getAllTagPojo())
            rows += itemId.equals(tag.getItemId()) ? tag.getKey() + "=" + tag.getTag() + " " : "";
        return rows;
    }

    private static String texts(View view) {
        // A depth-first join of every TextView's text, each followed by "\n"; EditText is a
        // TextView, so field contents are included.
        String all = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all += texts(((ViewGroup) view).getChildAt(i));
        return all;
    }
}
