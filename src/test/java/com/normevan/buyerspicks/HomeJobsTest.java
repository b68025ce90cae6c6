/*
 * Drives the signed-in home screen under Robolectric and checks what the user sees after drawer
 * taps, search typing and submission, and the My tags dialog. Each test starts from home(), which
 * signs a user in through AppTestSupport before building the activity, and seeds rows with
 * DataLayerTest's vendor and content builders. Drawer taps go through tapDrawerRow, which opens
 * the drawer from the action bar's home item and lets its animation finish before and after the
 * row click. Search tests pass the intent the home screen started to results(), which waits for
 * the grid's cursor before cells() reads it. Sync requests are counted through
 * ShadowContentResolver's status for the app's account and authority.
 */
package com.normevan.buyerspicks;

import static com.normevan.buyerspicks.DataLayerTest.content;
import static com.normevan.buyerspicks.DataLayerTest.vendor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.normevan.buyerspicks.autosync.AccountGeneral;
import com.normevan.buyerspicks.autosync.AppAuthenticatorService;
import com.normevan.buyerspicks.tables.Content_Table;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.pojo.Content_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/** The home screen's drawer, search and My tags, from the signed-in home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The application context shared by every table helper and the account lookup, so seeded rows
     * land in the same databases the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The user must be stored before the build, because setup() runs the activity through resume
     * and the header already shows the stored first name ("Ann") when the first test checks it.
     */
    private HomeScreenNewActivity home() throws Exception {
        AppTestSupport.signedInUser(context);
        return Robolectric.buildActivity(HomeScreenNewActivity.class).setup().get();
    }

    /** A vendor with a file of each kind, as the capture screens store them. */
    private void seedVendor() {
        // The last argument is a "~" tag string; the My tags test expects "skirting" from it but
        // not "general", and "sk" suggests "skirting".
        new Vendor_Master_Table(context).insert(vendor(1700000101, "Skyline Tiles", "Skipper Co", "general~skirting"));
        // Each pair is {type, file name}, with types in mixed case; the filter assertions expect
        // each file under its own button regardless of that case.
        String[][] files = { { "IMAGE", "sky_1.jpg" }, { "audio", "sky_2.3gp" }, { "VIDEO", "sky_3.mp4" },
                { "text", "sky_4.txt" } };
        for (int i = 0; i < files.length; i++) {
            // Content ids run "600000" to "600003"; only the first file (the image) gets tags,
            // which My tags later lists as "color:red" and "sale", and whose "color~red" query
            // returns only sky_1.jpg.
            Content_Table_Pojo file = content("60000" + i, "1700000101", files[i][1], files[i][0],
                    i == 0 ? "color~red,General~sale" : "");
            // The gallery intent's image_uri is built from this folder, as later asserted:
            // vendorSDPath + "/VENDOR_1700000101/sky_3.mp4".
            file.setPath("VENDOR_1700000101");
            new Content_Table(context).insert(file);
        }
    }

    /** Drawer animations move only when the drawer computes its scroll: let time pass, then run it. */
    private static void settle(Activity activity) {
        // The three computeScroll calls give the scroller repeated chances to reach its end once
        // the clock has moved; the last idle runs callbacks those steps posted, so isDrawerOpen in
        // tapDrawerRow sees the finished state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 3; i++)
            activity.findViewById(R.id.drawer_layout).computeScroll();
        ShadowLooper.idleMainLooper();
    }

    /** The user taps the action bar's home icon, which opens the drawer, then taps a row. */
    private static void tapDrawerRow(HomeScreenNewActivity home, int position) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Goes through the activity's options-item handling, as a tap on the home icon does,
        // instead of opening the drawer directly.
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(home);
        // Fails here if the home icon stops toggling the drawer, so a row click is never sent to a
        // closed list.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Calls the list's item-click listener with this position; positions count every row the
        // activity put in the list, header rows included (row 5 in the first test acts on
        // nothing).
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(position);
        settle(home);
        // Every row tap, even one that starts another screen or does nothing, must leave the
        // drawer closed.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only activities
     * started since the previous one; null means none.
     */
    private static String launched(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The true argument makes Robolectric create the status when missing, so syncRequests starts
     * at zero for a fresh account instead of failing.
     */
    private ShadowContentResolver.Status sync() {
        return ShadowContentResolver.getStatus(AppAuthenticatorService.GetAccount(context),
                AccountGeneral.CONTENT_AUTHORITY, true);
    }

    @Test
    public void headerNamesTheUserAndDrawerRowsSwapVendorListsSyncAndOpenScreens() throws Exception {
        HomeScreenNewActivity home = home();
        assertEquals("Ann", text(home, R.id.first_name));
        assertEquals("All Vendors", home.getActionBar().getTitle());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AllVendorFragment);
        assertTrue(((RadioButton) home.findViewById(R.id.allVendorsView)).isChecked());
        // Renamed in the table after the screen was built: "Anna" after the next tap shows the
        // header is refreshed from the table by drawer use, not only at creation.
        User_Table_Pojo user = new User_Table(context).getUserPojo();
        user.setFirstName("Anna");
        new User_Table(context).update(user);

        // Row 2 swaps the content to the My Shares list; the action bar title and the checked
        // radio button follow the selection.
        tapDrawerRow(home, 2);
        assertEquals("Anna", text(home, R.id.first_name));
        assertEquals("My Shares", home.getActionBar().getTitle());
        assertTrue(((RadioButton) home.findViewById(R.id.myShareView)).isChecked());

        // A baseline, since sign-in and opening home may already have requested syncs; only the
        // difference is asserted.
        int before = sync().syncRequests;
        // Row 4 must add exactly one sync request, with the "expedited" extra set.
        tapDrawerRow(home, 4);
        assertEquals(before + 1, sync().syncRequests);
        assertTrue(sync().syncExtras.getBoolean("expedited"));

        // Rows 6 and 7 start other screens; the later title check shows they leave the current
        // vendor list untouched.
        tapDrawerRow(home, 6);
        assertEquals(PlansPricingTabActivity.class.getName(), launched(home));
        tapDrawerRow(home, 7);
        assertEquals(SettingActivity.class.getName(), launched(home));
        // A header row acts on nothing, and the screens opened above left the selection as it was.
        tapDrawerRow(home, 5);
        assertNull(launched(home));
        assertEquals(before + 1, sync().syncRequests);
        assertEquals("My Shares", home.getActionBar().getTitle());
    }

    @Test
    public void openingHomeAsksForASyncOnlyWhenMasterSyncIsOff() throws Exception {
        // Signs in directly rather than through home(), because the activity is built twice under
        // different master-sync settings.
        AppTestSupport.signedInUser(context);
        int before = sync().syncRequests;
        // With master sync on, opening home adds no request of its own.
        ContentResolver.setMasterSyncAutomatically(true);
        Robolectric.buildActivity(HomeScreenNewActivity.class).setup();
        assertEquals(before, sync().syncRequests);
        // With it off, one more build adds exactly one request; the single baseline taken before
        // both builds also proves the first build added none.
        ContentResolver.setMasterSyncAutomatically(false);
        Robolectric.buildActivity(HomeScreenNewActivity.class).setup();
        assertEquals(before + 1, sync().syncRequests);
    }

    /** The user taps the search icon in the action bar, which expands into the search field. */
    private static SearchView openSearch(HomeScreenNewActivity home) {
        // The click expands the action view; idling the looper lets the expansion run before the
        // same id is looked up again and cast to the SearchView.
        home.findViewById(R.id.menu_search).performClick();
        ShadowLooper.idleMainLooper();
        return (SearchView) home.findViewById(R.id.menu_search);
    }

    private static Set<String> suggestions(SearchView search) {
        // A TreeSet makes order irrelevant and counts a repeated suggestion once; the getCount
        // check in the second search test covers repeats for one query.
        Set<String> shown = new TreeSet<String>();
        Cursor c = search.getSuggestionsAdapter().getCursor();
        // moveToPosition(-1) rewinds first, since the adapter may already have moved the cursor;
        // each row's "suggestion" column is read.
        for (c.moveToPosition(-1); c.moveToNext();)
            shown.add(c.getString(c.getColumnIndex("suggestion")));
        return shown;
    }

    private static GridView grid(Activity results) {
        return (GridView) results.findViewById(android.R.id.list);
    }

    /** The results activity for what the app started, once its loader has filled the grid. */
    private static SearchResultActivity results(Intent started) throws Exception {
        // The results screen loads asynchronously; waitFor polls until a cursor reaches the
        // adapter, before which the grid would count zero cells.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
        AppTestSupport.waitFor(() -> ((CursorAdapter) grid(results).getAdapter()).getCursor() != null);
        return results;
    }

    /** The grid's cells: a vendor by its title, a file by its name. */
    private static List<String> cells(Activity results) {
        List<String> cells = new ArrayList<String>();
        for (int i = 0; i < grid(results).getAdapter().getCount(); i++) {
            Cursor c = (Cursor) grid(results).getAdapter().getItem(i);
            // A row with a null "type" column is the vendor and is labelled by vendor_title; a
            // file is labelled by name, so the Skyline row gives "Skyline Tiles" and a file row
            // "sky_3.mp4".
            cells.add(c.getString(c.getColumnIndex(c.isNull(c.getColumnIndex("type")) ? "vendor_title" : "name")));
        }
        return cells;
    }

    private static List<String> filter(Activity results, int button) throws Exception {
        CursorAdapter adapter = (CursorAdapter) grid(results).getAdapter();
        // The old cursor is kept so waitFor can tell when the filter's reload has swapped in a new
        // one; reading at once would return the previous list.
        Cursor old = adapter.getCursor();
        results.findViewById(button).performClick();
        AppTestSupport.waitFor(() -> adapter.getCursor() != old);
        return cells(results);
    }

    private static Intent tapCell(Activity results, String label) {
        // The label's current position in the grid; indexOf gives -1 when no cell carries that
        // label.
        shadowOf(grid(results)).performItemClick(cells(results).indexOf(label));
        return shadowOf(results).getNextStartedActivity();
    }

    /**
     * Native graphics lets the grid measure and lay out real cell sizes, which the row-overlap
     * check below relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typingSuggestsSubmittingListsResultsThatFiltersNarrowAndCellsOpen() throws Exception {
        HomeScreenNewActivity home = home();
        seedVendor();
        SearchView search = openSearch(home);

        // false only updates the query: "sk" matches the vendor's title, the vendor name, the tag
        // "skirting" and all four file names at their start.
        search.setQuery("sk", false);
        assertEquals(Set.of("Skyline Tiles", "Skipper Co", "skirting", "sky_1.jpg", "sky_2.3gp", "sky_3.mp4",
                "sky_4.txt"), suggestions(search));
        // true submits, so the home screen starts the results activity with the query in its
        // "query" extra.
        search.setQuery("sky", true);
        Intent submitted = shadowOf(home).getNextStartedActivity();
        assertEquals("sky", submitted.getStringExtra("query"));

        SearchResultActivity results = results(submitted);
        assertEquals("Search Result for sky", results.getSupportActionBar().getTitle());
        // The vendor's cell and the files' cells have one height: no row starts inside the row above.
        GridView cells = grid(results);
        // Comparing each child with the one three before treats the grid as three columns: child
        // 3's top must be at or below child 0's bottom, and more than three children ensures a
        // second row exists.
        assertTrue(cells.getChildCount() > 3);
        for (int i = 3; i < cells.getChildCount(); i++)
            assertTrue(cells.getChildAt(i).getTop() >= cells.getChildAt(i - 3).getBottom());
        // For "sky" the results hold the vendor once plus its four files, five cells in all.
        assertEquals(Set.of("Skyline Tiles", "sky_1.jpg", "sky_2.3gp", "sky_3.mp4", "sky_4.txt"),
                new TreeSet<String>(cells(results)));
        // Each filter button reloads the grid with one file type; allFiles brings back all five
        // cells, the vendor included.
        assertEquals(List.of("sky_1.jpg"), filter(results, R.id.allimages));
        assertEquals(List.of("sky_2.3gp"), filter(results, R.id.allaudios));
        assertEquals(List.of("sky_3.mp4"), filter(results, R.id.allvideos));
        assertEquals(List.of("sky_4.txt"), filter(results, R.id.alltextfiles));
        assertEquals(5, filter(results, R.id.allFiles).size());

        // A vendor cell opens VendorAllContentActivity with the vendor's id and title as extras.
        Intent vendor = tapCell(results, "Skyline Tiles");
        assertEquals(VendorAllContentActivity.class.getName(), vendor.getComponent().getClassName());
        assertEquals("1700000101", vendor.getStringExtra("VENDOR_ID"));
        assertEquals("Skyline Tiles", vendor.getStringExtra("VENDOR_NAME"));
        // A file cell opens GalleryActivity with the full path built from vendorSDPath, the
        // content's path folder and its name, plus the owning vendor's id.
        Intent file = tapCell(results, "sky_3.mp4");
        assertEquals(GalleryActivity.class.getName(), file.getComponent().getClassName());
        assertEquals(Constants.vendorSDPath + "/VENDOR_1700000101/sky_3.mp4", file.getStringExtra("image_uri"));
        assertEquals("1700000101", file.getStringExtra("vendor_id"));
        // The gallery shows that file as its own row, not the vendor's first one.
        assertEquals("sky_3.mp4", Robolectric.buildActivity(GalleryActivity.class, file).setup().get().contentPojo.getContentName());
    }

    @Test
    public void suggestionsMatchTheStartOfWhatIsTypedResultsMatchAnywhere() throws Exception {
        HomeScreenNewActivity home = home();
        seedVendor();
        // A second vendor whose title and name both begin with "Tiles", while "Skyline Tiles"
        // contains the word only after its start.
        new Vendor_Master_Table(context).insert(vendor(1700000102, "Tiles Depot", "Tiles Depot", ""));
        SearchView search = openSearch(home);

        search.setQuery("tile", false);
        // Kept from the "tile" keystroke so its cursor can be checked after the next one.
        Cursor typed = search.getSuggestionsAdapter().getCursor();
        search.setQuery("tiles", false);
        assertTrue(typed.isClosed()); // each keystroke's suggestions replace the last ones and close their cursor
        // Only the vendor whose text begins with "tiles" is suggested; its title and name are the
        // same text, and the count of 1 shows that text is offered once.
        assertEquals(Set.of("Tiles Depot"), suggestions(search));
        assertEquals(1, search.getSuggestionsAdapter().getCount());
        // Submitting matches anywhere in the text, so Skyline Tiles joins the results; no file
        // name contains "tiles".
        search.setQuery("tiles", true);
        assertEquals(Set.of("Skyline Tiles", "Tiles Depot"),
                new TreeSet<String>(cells(results(shadowOf(home).getNextStartedActivity()))));
    }

    @Test
    public void myTagsListsStoredTagsAndATapSearchesForIt() throws Exception {
        HomeScreenNewActivity home = home();
        seedVendor();
        // Row 3 opens the My tags dialog instead of starting a screen.
        tapDrawerRow(home, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView tags = (ListView) dialog.findViewById(R.id.tagsListView);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < tags.getAdapter().getCount(); i++)
            shown.add(tags.getAdapter().getItem(i).toString());
        // Tags keyed "general" in either case show only their value; other keys show as key:value,
        // so "color~red" appears as "color:red".
        assertEquals(Set.of("skirting", "color:red", "sale"), new TreeSet<String>(shown));

        // The tapped label goes back to its stored form, "color~red", as the search query.
        shadowOf(tags).performItemClick(shown.indexOf("color:red"));
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals("color~red", search.getStringExtra("query"));
        // Only the image carries that tag, so it is the only result cell.
        assertEquals(List.of("sky_1.jpg"), cells(results(search)));

        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
