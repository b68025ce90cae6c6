/*
 * Drives the vendor screens as a signed-in user does through Robolectric: the home list, the
 * create and edit form with its address cards and dialogs, the tag dialog, the scanner hand-off
 * and the current-location line. Each test reaches a screen the way a user does, taking the next
 * started intent from HomeScreenNewActivity or VendorAllContentActivity and building the activity
 * from it. The fields home, shown and form hold the current test's screens, and @After destroys
 * the open form. Helpers type into, read and click views of an activity, dialog or view, and idle
 * the main looper after steps so posted UI work has run before the assertions; results are checked
 * in the tables and, after a sync, in the server's reply.
 */
package com.normevan.buyerspicks;

import static com.normevan.buyerspicks.AppTestSupport.post;
import static com.normevan.buyerspicks.AppTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.normevan.buyerspicks.services.LoadingGoogleMapService;
import com.normevan.buyerspicks.tables.*;
import com.normevan.buyerspicks.tables.pojo.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The vendor jobs as a signed-in user reaches them from the home screen (issue 8). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VendorJobsTest.DeviceGeocoder.class)
public class VendorJobsTest {
    /**
     * The same application context the activities run in, so the tables read here see what the
     * screens saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private String me;
    private HomeScreenNewActivity home;
    private ActivityController<CreateVendorMainActivity> shown;
    private CreateVendorMainActivity form;

    /** The device's geocoder: the address of where it is. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static and never reset, so a list set by one test stays for later tests in the same run;
         * empty by default, which gives no address unless a test sets one.
         */
        static List<Address> here = new ArrayList<Address>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return here;
        }
    }

    @Before
    public void signedInHome() throws Exception {
        // The signed-in user's email, used as sender or receiver of shares and to ask the server
        // for the user's data.
        me = AppTestSupport.signedInUser(context);
    }

    /** The user leaves the form, and the system closes it. */
    @After
    public void leaveTheForm() {
        // Null when the test never opened a form, so there is nothing to close.
        if (shown != null)
            shown.pause().stop().destroy();
    }

    @Test
    public void vendorListShowsAllSharedWithAndByMeSortsTogglesAndOpens() throws Exception {
        // Inserted as vendors 101 to 104, so 104 is the one the friend shares below.
        String[] titles = { "Bravo", "Alpha", "Charlie", "Friend stand" };
        for (int i = 0; i < titles.length; i++)
            new Vendor_Master_Table(context).insert(DataLayerTest.vendor(101 + i, titles[i], "Nina", ""));
        // Vendor 104 is shared by the friend to this user; vendor 101 is shared by this user to
        // the friend.
        new Friend_Share_Table(context).insert(DataLayerTest.share(7, 104, "friend@example.com", me, 0));
        new Friend_Share_Table(context).insert(DataLayerTest.share(8, 101, me, "friend@example.com", 1));

        GridView grid = vendorList();
        // The badge counts the one share this user received.
        assertEquals("1", text(home, R.id.counter));
        // The all-vendors list leaves out the vendor shared with the user and keeps insertion
        // order until a sort is picked.
        assertShows(grid, "Bravo", "Alpha", "Charlie");
        menu(home, R.id.menuAToZ);
        assertShows(grid, "Alpha", "Bravo", "Charlie");
        menu(home, R.id.menuZToA);
        assertShows(grid, "Charlie", "Bravo", "Alpha");
        // The list menu item toggles between one column with a details view per row and two
        // columns.
        menu(home, R.id.list);
        assertEquals(1, grid.getNumColumns());
        assertNotNull(grid.getChildAt(0).findViewById(R.id.details));
        menu(home, R.id.list);
        assertEquals(2, grid.getNumColumns());

        home.findViewById(R.id.myShareView).performClick();
        // The shared-with-me view shows a header row before the friend's vendor.
        assertShows(grid, "Shared Content", "Friend stand");
        home.findViewById(R.id.radioButton_sharebyme).performClick();
        assertShows(grid, "Bravo");
        // Tapping a row starts VendorAllContentActivity with the vendor's id as a string extra.
        shadowOf(grid).performItemClick(0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VendorAllContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("VENDOR_ID"));
        // Back on all vendors, the badge shows the pending share again.
        home.findViewById(R.id.allVendorsView).performClick();
        // The Z-to-A order picked earlier still applies when the user comes back to all vendors.
        assertShows(grid, "Charlie", "Bravo", "Alpha");
        assertTrue(home.findViewById(R.id.counter).isShown());
    }

    @Test
    public void createVendorSavesItsTagsAndCardsAndTheNextOneStartsEmpty() throws Exception {
        newVendorForm();
        type(form, R.id.title, "Corner stall");
        type(form, R.id.name, "Nina");
        type(form, R.id.description, "Spring prices");
        pick(form, R.id.selectIndustry, "Apparel");
        // A comma-separated entry adds two tags at once.
        addTags("red,blue");
        // Opening the tag dialog and cancelling it must leave the tags already added as they were.
        form.findViewById(R.id.addcustomTag).performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        GridView tags = (GridView) form.findViewById(R.id.allTagsGrid);
        assertEquals("blue", text(tags.getAdapter().getView(1, null, tags), R.id.tagView));
        addTags("green");
        // The first try has an empty mobile number, which Save must refuse.
        Dialog dialog = addressDialog("1 Main St", "");
        assertRefused(dialog, R.id.mobile, "Please enter proper number.");
        type(dialog, R.id.mobile, "98765");
        dialog.findViewById(R.id.save).performClick();
        // Card ids are the time in seconds, so waiting keeps the second card from taking the first
        // card's id.
        nextSecond();
        addressDialog("2 Side Rd", "12345").findViewById(R.id.save).performClick();
        menu(form, R.id.done);
        assertTrue(form.isFinishing());

        Vendor_Master_Table_Pojo saved = savedVendor("Corner stall");
        // The industry is stored as the id of the picked industry, looked up by name.
        assertEquals("Nina Spring prices " + industryId("Apparel"), saved.getVendorName() + " " + saved.getDescription() + " " + saved.getIndustryId());
        // Tags are stored comma-joined with a general~ prefix; they are compared sorted because
        // only the set is checked.
        assertEquals(Arrays.asList("general~blue", "general~green", "general~red"), sorted(Arrays.asList(saved.getTags().split(","))));
        // One tag row per tag, under the vendor's id.
        assertEquals(Arrays.asList(saved.getId() + " blue", saved.getId() + " green", saved.getId() + " red"), tagRows());
        // The contact number is stored with two trailing commas, and a card without email shows an
        // empty email.
        assertEquals(Arrays.asList("1 Main St 98765,, ", "2 Side Rd 12345,, "), contacts(saved.getId()));

        // Back on the list, the user starts the next vendor: nothing of the first is on it.
        shown.pause().stop().destroy();
        // Vendor ids are seconds too, so without this wait the next vendor could get the first
        // one's id.
        nextSecond();
        home.findViewById(R.id.createNewVendorView).performClick();
        openForm(shadowOf(home).getNextStartedActivity());
        assertEquals("", text(form, R.id.title));
        assertEquals(0, ((GridView) form.findViewById(R.id.allTagsGrid)).getCount());
        assertEquals(1, ((AdapterView<?>) form.findViewById(R.id.gallery)).getCount());
        // A new form has one blank card whose edit button is hidden.
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.editInfo).getVisibility());
        type(form, R.id.title, "Second stall");
        // Cancel on a form with a title asks whether to save; Yes saves it.
        menu(form, R.id.cancel);
        assertEquals("Do you want to save vendor?", text(ShadowDialog.getLatestDialog(), R.id.dialog_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Vendor_Master_Table_Pojo second = savedVendor("Second stall");
        assertTrue(second.getId() != saved.getId());
        // A vendor saved with no tags and no industry stores empty tags and industry 0.
        assertEquals(" 0", second.getTags() + " " + second.getIndustryId());
        assertEquals(0, contacts(second.getId()).size());
    }

    @Test
    public void editVendorOpensFilledAndUpdatesTheSameRows() throws Exception {
        // The vendor and its two contacts are created on the server as from another device, then
        // synced down, so the edit works on rows under a server id.
        String id = new JSONObject(post("http://media.example/buyerspick/save_vendor.php", "user_id",
                "" + new User_Table(context).getUserPojo().getId(), "vendor_title", "Old stand", "vendor_name", "Nina",
                "tags", "general~red", "path", "VENDOR_7", "old_id", "1")).getJSONArray("data").getJSONObject(0).getString("id");
        post("http://sync.example/savevendorcontact", "vendor_id", id, "address", "1 Main St", "contact_no", "98765,,",
                "email_id", "ann@example.com", "old_id", "1");
        post("http://sync.example/savevendorcontact", "vendor_id", id, "address", "2 Side Rd", "contact_no", "12345,,",
                "old_id", "2");
        AppTestSupport.sync(context);

        GridView grid = vendorList();
        assertShows(grid, "Old stand");
        shadowOf(grid).performItemClick(0);
        Activity content = Robolectric.buildActivity(VendorAllContentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Edit from the vendor's content screen opens the form filled from the saved rows.
        menu(content, R.id.edit);
        openForm(shadowOf(content).getNextStartedActivity());
        assertEquals("Old stand Nina", text(form, R.id.title) + " " + text(form, R.id.name));
        GridView tags = (GridView) form.findViewById(R.id.allTagsGrid);
        assertEquals("red", text(tags.getAdapter().getView(0, null, tags), R.id.tagView));
        // The second card shows only the first part of the stored number "12345,,".
        assertEquals("12345", text(card(1), R.id.contactNo));

        type(form, R.id.title, "New stand");
        // The first card's edit dialog opens filled with its saved address and email.
        card(0).findViewById(R.id.editInfo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1 Main St ann@example.com", text(dialog, R.id.fillAddress) + " " + text(dialog, R.id.emailid));
        type(dialog, R.id.mobile, "55555");
        dialog.findViewById(R.id.save).performClick();
        pick(form, R.id.selectIndustry, "Apparel");
        // A look at the note tab and back: the form shows what the user left on it, once.
        form.findViewById(R.id.btnNote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btnVendor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tab switch the form still shows the typed title, one tag and two cards, not
        // doubled.
        assertEquals("New stand 1 2", text(form, R.id.title) + " " + ((GridView) form.findViewById(R.id.allTagsGrid)).getCount()
                + " " + ((AdapterView<?>) form.findViewById(R.id.gallery)).getCount());
        menu(form, R.id.done);

        Vendor_Master_Table_Pojo saved = new Vendor_Master_Table(context).getVendorMasterByID(id);
        // The same id is updated in place with update status 1, and the tags survive the edit.
        assertEquals("New stand general~red 1", saved.getVendorTitle() + " " + saved.getTags() + " " + saved.getUpdateStatus());
        assertEquals(Arrays.asList("1 Main St 55555,, ann@example.com", "2 Side Rd 12345,, "), contacts(saved.getId()));
        // No new contact rows: the edit updates the two existing ones.
        assertEquals(2, new Vendor_Table(context).getAllVendorPojo().size());

        // A note started from the list's menu and saved as a vendor takes nothing of the edited one.
        shown.pause().stop().destroy();
        // The note from the home menu opens the same form, which must not carry the edited vendor
        // over.
        menu(home, R.id.note);
        openForm(shadowOf(home).getNextStartedActivity());
        type(form, R.id.note, "Call Nina");
        form.findViewById(R.id.save).performClick();
        menu(form, R.id.done);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        List<Vendor_Master_Table_Pojo> vendors = new Vendor_Master_Table(context).getAllVendorMasterPojo();
        // The seed row, the edited vendor and the vendor saved from the note.
        assertEquals(3, vendors.size());
        // The row with id 0 and the edited vendor are skipped; the new one must have no tags,
        // industry 0 and no contacts.
        for (Vendor_Master_Table_Pojo v : vendors)
            if (v.getId() != 0 && v.getId() != saved.getId())
                assertEquals(" 0 0", v.getTags() + " " + v.getIndustryId() + " " + contacts(v.getId()).size());
        assertEquals(2, contacts(saved.getId()).size());
    }

    @Test
    public void cardsKeepTheirCountryAndEntriesThroughTheSyncAndTheEditWithTagsAndTheServersIndustry() throws Exception {
        newVendorForm();
        type(form, R.id.title, "Oak house");
        pick(form, R.id.selectIndustry, "Furniture");
        addTags("oak");
        Dialog dialog = addressDialog("1 Main St", "98765");
        type(dialog, R.id.streetOne, "Mill Lane");
        type(dialog, R.id.city, "Pune");
        pick(dialog, R.id.country, "Germany");
        dialog.findViewById(R.id.save).performClick();
        nextSecond();
        // The second card leaves the country unpicked.
        addressDialog("2 Side Rd", "12345").findViewById(R.id.save).performClick();
        menu(form, R.id.done);
        // Synced after saving, so the rows checked below are the ones under the server id.
        AppTestSupport.sync(context);
        int id = savedVendor("Oak house").getId();
        // The second card's unpicked country comes back as India, while the first keeps its
        // street, city and country.
        assertEquals(Arrays.asList("1 Main St Mill Lane Pune Germany", "2 Side Rd   India"), addresses(id));
        // The server's copy holds the first card's city, so the extra fields were uploaded.
        assertTrue(post("http://sync.example/userdatasync", "email", me, "password", AppTestSupport.PASSWORD).contains("\"city\":\"Pune\""));

        GridView grid = vendorList();
        assertShows(grid, "Oak house");
        // The list row shows the industry's name, not its id.
        assertEquals("Furniture", text(grid.getAdapter().getView(0, null, grid), R.id.industry));
        shadowOf(grid).performItemClick(0);
        ActivityController<VendorAllContentActivity> content = Robolectric.buildActivity(VendorAllContentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        menu(content.get(), R.id.edit);
        openForm(shadowOf(content.get()).getNextStartedActivity());
        // On a saved vendor the card's edit button is shown.
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.editInfo).getVisibility());
        card(0).findViewById(R.id.editInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving the dialog unchanged must leave both cards exactly as they were.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        menu(form, R.id.done);
        assertEquals(Arrays.asList("1 Main St Mill Lane Pune Germany", "2 Side Rd   India"), addresses(id));
        // My Tags lists the ba_tbl_tags rows: the vendor's tag, once, under its server id.
        assertEquals(Arrays.asList(id + " oak"), tagRows());

        // A note in the vendor, opened in the gallery: its tags dialog offers the industry's tags.
        menu(content.get(), R.id.note);
        // The note is started from the vendor's own content screen, so it belongs to that vendor.
        openForm(shadowOf(content.get()).getNextStartedActivity());
        type(form, R.id.note, "Ask for walnut");
        form.findViewById(R.id.save).performClick();
        // Pausing and resuming makes the content screen reload its grid so the new note shows.
        GridView files = (GridView) content.pause().resume().get().findViewById(R.id.contentGridView);
        // A click with a null view at position 0 opens the first file in GalleryActivity.
        files.performItemClick(null, 0, 0);
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(content.get()).getNextStartedActivity()).setup().get();
        menu(gallery, R.id.menu_industry_tag);
        Spinner suggestions = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.select_tag);
        List<Object> offered = new ArrayList<Object>();
        for (int i = 0; i < suggestions.getCount(); i++)
            offered.add(suggestions.getItemAtPosition(i));
        // The tag dialog offers the picked industry's tags, in this order.
        assertEquals(Arrays.<Object>asList("Dimensions", "Finish", "Wood"), offered);
    }

    @Test
    public void scannedCardsBecomeAddressCardsAndOtherTextTheDescription() throws Exception {
        newVendorForm();
        // A vCard fills the first card with address, number and email, and its NOTE becomes the
        // description.
        scan("BEGIN:VCARD\nN:Lee;Ann\nTEL:12345\nEMAIL:ann@example.com\nADR:2 Side Rd,Pune\nNOTE:Met at the fair\nEND:VCARD");
        assertEquals("2 Side Rd Pune\n12345 ann@example.com", text(card(0), R.id.address) + text(card(0), R.id.contactNo)
                + " " + text(card(0), R.id.emailId));
        assertEquals("Met at the fair", text(form, R.id.description));
        // A MECARD scan fills a second card.
        scan("MECARD:N:Lee,Ann;TEL:4455;ADR:9 Hill Rd;;");
        assertEquals("9 Hill Rd\n4455", text(card(1), R.id.address) + text(card(1), R.id.contactNo));
        // Text in no card format replaces the description and adds no card, so the count stays 2.
        scan("Ask for Nina");
        assertEquals("Ask for Nina", text(form, R.id.description));
        assertEquals(2, ((AdapterView<?>) form.findViewById(R.id.gallery)).getCount());

        // A device without a scanner app: the scan is refused and the form stays as it was.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent no installed activity handles fails, as on a
        // device without a scanner app.
        form.findViewById(R.id.btnBarcodeScan).performClick();
        Activity scanner = Robolectric.buildActivity(BarcodeScanActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        // The scan activity must finish cancelled and tell the user why.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertEquals("No barcode scanner app is installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentAddressShowsOnTheForm() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "MG Road, Bengaluru");
        // The shadow geocoder returns this address for the location set above.
        DeviceGeocoder.here = Arrays.asList(address);
        newVendorForm();
        // Opening the form starts the location service.
        Intent service = shadowOf(form).getNextStartedService();
        assertEquals(LoadingGoogleMapService.class.getName(), service.getComponent().getClassName());
        // The service is run by hand because Robolectric only records started services.
        Robolectric.buildService(LoadingGoogleMapService.class, service).create().startCommand(0, 1);
        // The address reaches the form asynchronously, so the test waits for the line to fill.
        waitFor(() -> text(form, R.id.txtCurrentLocation).length() > 0);
        assertEquals("MG Road, Bengaluru", text(form, R.id.txtCurrentLocation));
    }

    @Test
    public void formRefusesBadInputAndABlankFormLeavesWithoutSaving() throws Exception {
        newVendorForm();
        // This title is 31 characters, over the 25 allowed, so Done sets an error and the form
        // stays open.
        type(form, R.id.title, "A title longer than twenty-five");
        menu(form, R.id.done);
        assertEquals("Character limit exceeded.", ((TextView) form.findViewById(R.id.title)).getError());
        assertFalse(form.isFinishing());
        addTags("red");
        // Adding the same tag a second time is refused with a toast.
        addTags("red");
        assertEquals("Tag Already Added !!", ShadowToast.getTextOfLatestToast());
        // A 12-digit number is refused, while the 5-digit one typed next passes.
        Dialog dialog = addressDialog("1 Main St", "123456789012");
        assertRefused(dialog, R.id.mobile, "Please enter proper number.");
        type(dialog, R.id.mobile, "98765");
        // An email with no part after the domain's dot is refused.
        type(dialog, R.id.emailid, "ann@example");
        assertRefused(dialog, R.id.emailid, "invalid email id.");
        type(dialog, R.id.emailid, "");
        type(dialog, R.id.websites, "not a site");
        assertRefused(dialog, R.id.websites, "invalid website.");
        // Done checks the last address dialog's fields again, so the user clears them before leaving it.
        type(dialog, R.id.websites, "");
        dialog.findViewById(R.id.cancel).performClick();

        // With a blank title Done asks whether to save; the dialog's cancel button only closes it.
        type(form, R.id.title, "");
        menu(form, R.id.done);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save vendor?", text(ask, R.id.dialog_message));
        ask.findViewById(R.id.btn_cancel).performClick();
        // Cancel on a blank form finishes without asking: the latest dialog is still the earlier
        // one, and only the seed vendor row is left.
        menu(form, R.id.cancel);
        assertTrue(form.isFinishing());
        assertEquals(ask, ShadowDialog.getLatestDialog());
        assertEquals(1, new Vendor_Master_Table(context).getAllVendorMasterPojo().size());
    }

    // ---- helpers ----

    /** The signed-in home screen: it opens on drawer position 1, all vendors. */
    private GridView vendorList() {
        // Builds a new home screen each call and idles so the list has loaded before it is
        // returned.
        home = Robolectric.buildActivity(HomeScreenNewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) home.findViewById(android.R.id.list);
    }

    /** From the home screen, the user taps "create a new vendor". */
    private void newVendorForm() {
        vendorList();
        home.findViewById(R.id.createNewVendorView).performClick();
        // Builds the form from the intent the home screen started, as the system would.
        openForm(shadowOf(home).getNextStartedActivity());
    }

    private void openForm(Intent intent) {
        // Stored in shown so @After and the tests can close this form.
        shown = Robolectric.buildActivity(CreateVendorMainActivity.class, intent).setup();
        form = shown.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user picks this item of the screen's action bar menu. */
    private static void menu(Activity activity, int item) {
        // Idling after the click runs whatever the menu action posted to the main looper.
        shadowOf(activity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addTags(String tags) {
        form.findViewById(R.id.addcustomTag).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.custom_industryTag, tags);
        // Adds the typed entry, then saves the dialog, which puts the tags on the form.
        dialog.findViewById(R.id.addTag).performClick();
        dialog.findViewById(R.id.btn_saveTags).performClick();
    }

    /** The address dialog from the first card's add button, filled in. */
    private Dialog addressDialog(String address, String mobile) {
        // The add button sits on the first card; the new address goes into a card of its own.
        card(0).findViewById(R.id.addField).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.fillAddress, address);
        type(dialog, R.id.mobile, mobile);
        return dialog;
    }

    private void assertRefused(Dialog dialog, int field, String error) {
        // A refused Save leaves the dialog showing with the error on the field, and adds no card
        // whose edit button would show.
        dialog.findViewById(R.id.save).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(error, ((TextView) dialog.findViewById(field)).getError().toString());
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.editInfo).getVisibility());
    }

    /** The address card the form shows at this position. */
    private View card(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> gallery = (AdapterView<?>) form.findViewById(R.id.gallery);
        // getChildAt counts from the first visible child, so the position is shifted by the first
        // visible position.
        return gallery.getChildAt(position - gallery.getFirstVisiblePosition());
    }

    /** The user picks this entry of the spinner. */
    private static void pick(Object in, int spinner, String entry) {
        Spinner s = (Spinner) find(in, spinner);
        // Every matching entry is selected in turn, so the last match wins; with no match the
        // spinner is left as it was.
        for (int i = 0; i < s.getCount(); i++)
            if (entry.equals(s.getItemAtPosition(i)))
                s.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int industryId(String name) {
        // Throws when no industry has this name, failing the test instead of returning a wrong id.
        for (Industry_Master_Table_Pojo industry : new Industry_Master_Table(context).getAllIndustryMasterPojo())
            if (name.equals(industry.getIndustry()))
                return industry.getId();
        throw new AssertionError("no industry " + name);
    }

    /** Plays the scanner app: BarcodeScanActivity hands the scan to it and passes its text back. */
    private void scan(String text) {
        form.findViewById(R.id.btnBarcodeScan).performClick();
        Intent toScan = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity scanner = Robolectric.buildActivity(BarcodeScanActivity.class, toScan).setup().get();
        // The scan activity must itself start the scanner app's scan action, which the test
        // answers with the text as SCAN_RESULT.
        Intent zxing = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", zxing.getAction());
        shadowOf(scanner).receiveResult(zxing, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        assertTrue(scanner.isFinishing());
        // Hands the scan activity's result code and intent back to the form, as the system would.
        shadowOf(form).receiveResult(toScan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Card and vendor ids are the time in seconds, and a user takes longer than that for each. */
    private static void nextSecond() throws InterruptedException {
        long second = System.currentTimeMillis() / 1000;
        // Sleeps in 10 ms steps until the wall-clock second changes, so the next id taken from the
        // time differs.
        while (System.currentTimeMillis() / 1000 == second)
            Thread.sleep(10);
    }

    private Vendor_Master_Table_Pojo savedVendor(String title) {
        // Returns the first row with this title, or fails the test when none was saved.
        for (Vendor_Master_Table_Pojo vendor : new Vendor_Master_Table(context).getAllVendorMasterPojo())
            if (title.equals(vendor.getVendorTitle()))
                return vendor;
        throw new AssertionError("not saved: " + title);
    }

    private List<String> contacts(int vendorId) {
        List<String> contacts = new ArrayList<String>();
        for (Vendor_Table_Pojo contact : new Vendor_Table(context).getVendorPojoByVendorID("" + vendorId))
            contacts.add(contact.getAddress() + " " + contact.getContactNo() + " " + contact.getEmailId());
        // Sorted so the comparison does not depend on the order the table returns rows in.
        return sorted(contacts);
    }

    private List<String> addresses(int vendorId) {
        List<String> addresses = new ArrayList<String>();
        for (Vendor_Table_Pojo c : new Vendor_Table(context).getVendorPojoByVendorID("" + vendorId))
            addresses.add(c.getAddress() + " " + c.getStreetOne() + " " + c.getCity() + " " + c.getCountry());
        return sorted(addresses);
    }

    private List<String> tagRows() {
        List<String> tagRows = new ArrayList<String>();
        // Each tag row as its item id and tag text, sorted for the same reason.
        for (Tag_Table_Pojo tag : new TagsTable(context).getAllTagPojo())
            tagRows.add(tag.getItemId() + " " + tag.getTag());
        return sorted(tagRows);
    }

    private void assertShows(GridView grid, String... titles) throws Exception {
        // Retries through waitFor, since the list can fill after the click or menu pick that
        // changed it.
        waitFor(() -> Arrays.asList(titles).equals(titles(grid)));
    }

    /** The vendor titles the list's rows show. */
    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<String>();
        // A grid without an adapter yet gives an empty list rather than failing.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
            titles.add(text(grid.getAdapter().getView(i, null, grid), R.id.vendor_name));
        return titles;
    }

    private static List<String> sorted(List<String> values) {
        Collections.sort(values);
        return values;
    }

    private static void type(Object in, int id, String value) {
        ((TextView) find(in, id)).setText(value);
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static View find(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View.
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }
}
