/*
 * Covers profile, edit profile, the change-password dialog, settings with the PIN and contact us,
 * FAQ and terms, checked against the backend that AppTestSupport posts to. Screens are reached as
 * the user reaches them: fromDrawer builds the home screen and clicks the drawer header or a row,
 * next() checks the started intent and builds that activity, and dialogs come from
 * ShadowDialog.getLatestDialog after a click. Results are checked in up to three places: what a
 * screen or toast shows, the local user row read afresh by user(), and the server's answer to a
 * post. idle() drains the main looper wherever a click may have posted its work.
 */
package com.normevan.buyerspicks;

import static com.normevan.buyerspicks.AppTestSupport.PASSWORD;
import static com.normevan.buyerspicks.AppTestSupport.post;
import static com.normevan.buyerspicks.AppTestSupport.signedInUser;
import static com.normevan.buyerspicks.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normevan.buyerspicks.services.UploadProfilePicService;
import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.tables.Vendor_Master_Table;
import com.normevan.buyerspicks.tables.pojo.User_Table_Pojo;
import com.normevan.buyerspicks.tables.pojo.Vendor_Master_Table_Pojo;
import com.normevan.buyerspicks.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Profile, edit profile, password, settings with the PIN and contact us, FAQ and terms (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the user's last click started, running. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Drains posted work first so a start the click queued is recorded before it is read.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The signed-in home screen, then the drawer's header (-1) or a drawer position. */
    private static <T extends Activity> T fromDrawer(int position, Class<T> type) {
        HomeScreenNewActivity home = Robolectric.buildActivity(HomeScreenNewActivity.class).setup().get();
        // -1 clicks the header view; any other value clicks that list row directly with no row
        // view and id equal to the position.
        if (position < 0)
            home.findViewById(R.id.userDrawer).performClick();
        else
            ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
        return next(home, type);
    }

    /** A tap on the settings row with this key. */
    private static Dialog tap(SettingActivity settings, String key) {
        // Idling first lets the preference list fill before it is searched.
        idle();
        ListView list = settings.getListView();
        for (int i = 0; i < list.getCount(); i++)
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey()))
                list.performItemClick(null, i, i);
        // The newest dialog overall, which is an older one when the tapped row opened none.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Window window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private static void type(Window window, int id, String text) {
        ((TextView) window.findViewById(id)).setText(text);
    }

    private static User_Table_Pojo user() {
        // Read afresh on each call, so it reflects writes made since the previous read.
        return new User_Table(RuntimeEnvironment.getApplication()).getUserPojo();
    }

    /** The change-password dialog filled in and submitted. */
    private static Window changePassword(ProfileActivity profile, String old, String pass, String confirm) {
        profile.findViewById(R.id.changepassword).performClick();
        // The latest dialog's window; returning it lets callers read field errors after
        // submitting.
        Window dialog = ShadowDialog.getLatestDialog().getWindow();
        type(dialog, R.id.oldPassword, old);
        type(dialog, R.id.newPassword, pass);
        type(dialog, R.id.confirmPassword, confirm);
        dialog.findViewById(R.id.submit_pin).performClick();
        return dialog;
    }

    @Test
    public void profileShowsTheUserAndPlanSpaceAndChangesThePassword() throws Exception {
        String email = AppTestSupport.newEmail("profile");
        // Registered on the server but not yet signed in, so content can be saved under the id
        // before the first sync.
        int id = AppTestSupport.registeredUser(email);
        // One file of 50 * 1024 * 1024 = 52428800 bytes, which the profile reports as "50 MB of
        // 200 MB used".
        post("http://uploads.example/buyerspick/save_content.php", "user_id", "" + id, "vendor_id", "1",
                "content_name", "IMG_1.jpg", "content_size", "" + 50 * 1024 * 1024, "old_id", "1");
        AppTestSupport.signIn(context, email, PASSWORD);

        ProfileActivity profile = fromDrawer(-1, ProfileActivity.class);
        Window screen = profile.getWindow();
        assertEquals("Ann Lee " + email + " 50 MB of 200 MB used", text(screen, R.id.first_name) + " "
                + text(screen, R.id.last_name) + " " + text(screen, R.id.emailid) + " " + text(screen, R.id.usedspacetext));

        // A wrong old password is refused with a toast and nothing is sent.
        changePassword(profile, "secret9", "newpass1", "newpass1");
        assertEquals("Old Password is incorrect", getTextOfLatestToast());
        changePassword(profile, PASSWORD, "newpass1", "newpass1");
        // The server call completes asynchronously, so the test waits for the success toast before
        // checking the stored password.
        waitFor(() -> "Password changed successful".equals(getTextOfLatestToast()));
        assertEquals("newpass1", user().getPassword());
        // The server now accepts the new password: its answer contains the quoted key "pass".
        assertTrue(post("http://userservice.example/usercheck", "email", email, "password", "newpass1").contains("\"pass\""));
        // The next sync signs in with the new password and brings down a vendor saved on another device.
        SyncTest.serverVendor(id, "Harbor stand");
        AppTestSupport.sync(context);
        String titles = "";
        // Titles end with ";" so contains() matches a whole title; the list is also the failure
        // message.
        for (Vendor_Master_Table_Pojo vendor : new Vendor_Master_Table(context).getAllVendorMasterPojo())
            titles += vendor.getVendorTitle() + ";";
        assertTrue(titles, titles.contains("Harbor stand;"));
    }

    @Test
    public void passwordAndNameRulesAndAServerRefusal() throws Exception {
        String email = signedInUser(context);
        ProfileActivity profile = fromDrawer(-1, ProfileActivity.class);
        // Empty, three-character, short-new and mismatched entries are each refused before any
        // server call: the first two by toast, the last two by errors on their fields.
        changePassword(profile, "", "newpass1", "newpass1");
        assertEquals("Old Password is required", getTextOfLatestToast());
        changePassword(profile, "abc", "newpass1", "newpass1");
        assertEquals("Old Password should be of minimum 6 characters!", getTextOfLatestToast());
        Window dialog = changePassword(profile, PASSWORD, "abc", "abc");
        assertEquals("Enter at least 6 characters.", ((EditText) dialog.findViewById(R.id.newPassword)).getError());
        dialog = changePassword(profile, PASSWORD, "newpass1", "newpass2");
        assertEquals("Passwords don't match", ((EditText) dialog.findViewById(R.id.confirmPassword)).getError());
        // Changed on another device: the server refuses the stale password and nothing changes here.
        post("http://app-backend.example/changepassword", "email", email, "password", PASSWORD, "new_password", "other77");
        changePassword(profile, PASSWORD, "newpass1", "newpass1");
        waitFor(() -> "Password change failed".equals(getTextOfLatestToast()));
        // After the server's refusal the stored password is still the old one.
        assertEquals(PASSWORD, user().getPassword());

        profile.findViewById(R.id.updateButton).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        // A single space counts as no first name.
        type(edit.getWindow(), R.id.firstname, " ");
        edit.findViewById(R.id.updateprofile).performClick();
        assertEquals("Enter First Name", getTextOfLatestToast());
        type(edit.getWindow(), R.id.firstname, "Anna");
        type(edit.getWindow(), R.id.lastname, "");
        edit.findViewById(R.id.updateprofile).performClick();
        assertEquals("Enter Last Name", getTextOfLatestToast());
        // Neither refused submit saved: the name is still "Ann" and the updated flag "0".
        assertEquals("Ann 0", user().getFirstName() + " " + user().getIsUpdated());
    }

    /** What a camera or crop app does: writes the picture where the caller asked. */
    private static void writePicture(Uri out, Bitmap picture) throws Exception {
        // Writes to the path of a file Uri, which the FileOutput shadow keeps from being turned
        // into a content Uri.
        try (FileOutputStream stream = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
    }

    @Test
    public void editProfileStoresTheDetailsAndPictureAndTheNextSyncUploadsThem() throws Exception {
        // One external storage for the whole run, as on a device: Constants took its paths from the run's first test.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.appSDPath).getParent());
        String email = signedInUser(context);
        ProfileActivity profile = fromDrawer(-1, ProfileActivity.class);
        profile.findViewById(R.id.updateButton).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        Window form = edit.getWindow();
        // A new user never set a gender, birth date or phone: the form shows none of them.
        assertEquals(" ", text(form, R.id.date) + " " + text(form, R.id.telno));
        assertEquals(-1, ((RadioGroup) edit.findViewById(R.id.radioSex)).getCheckedRadioButtonId());
        type(form, R.id.firstname, "Anna");
        type(form, R.id.lastname, "Lind\u00e9");
        type(form, R.id.telno, "5550101");
        edit.findViewById(R.id.radioFemale).performClick();
        edit.findViewById(R.id.date).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero: 2 is March, so the form shows month/day/year as "3/7/1990".
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        edit.findViewById(R.id.takepic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_Camera).performClick();
        // The camera button starts image capture for a result, naming the file to write in
        // EXTRA_OUTPUT.
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        // The result carries no data; the screen reads the file it named and then starts a crop.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the crop app: reads the source from the crop intent's data and writes a 200x200
        // picture to the crop's output.
        writePicture(cropped, Bitmap.createScaledBitmap(BitmapFactory.decodeFile(crop.getData().getPath()), 200, 200, true));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        // The cropped picture ends at Constants.profilePicSDPath, 200 pixels wide.
        assertEquals(200, BitmapFactory.decodeFile(Constants.profilePicSDPath).getWidth());

        edit.findViewById(R.id.updateprofile).performClick();
        assertEquals("Profile Update Successfully", getTextOfLatestToast());
        User_Table_Pojo u = user();
        // The updated flag "1" marks the profile for upload; the image field holds the crop
        // output's path.
        assertEquals("Anna Lind\u00e9 3/7/1990 5550101 Female 1 " + cropped.getPath(), u.getFirstName() + " " + u.getLastName()
                + " " + u.getDob() + " " + u.getContactNo() + " " + u.getGender() + " " + u.getIsUpdated() + " " + u.getProfileImage());

        // The sync uploads the edits: the server's fields match, and the image it serves has
        // exactly the local file's bytes.
        AppTestSupport.sync(context);
        JSONObject server = new JSONObject(post("http://sync.example/userdatasync", "email", email, "password", PASSWORD))
                .getJSONArray("user").getJSONObject(0);
        assertEquals("Anna Lind\u00e9 3/7/1990 5550101 Female", server.getString("f_name") + " " + server.getString("l_name")
                + " " + server.getString("dob") + " " + server.getString("contact_no") + " " + server.getString("gender"));
        assertArrayEquals(Files.readAllBytes(Paths.get(Constants.profilePicSDPath)),
                new URL(server.getString("profile_image")).openStream().readAllBytes());
    }

    @Test
    public void editProfileDatePickerOutlivesARotation() throws Exception {
        signedInUser(context);
        ActivityController<EditProfileActivity> screen = Robolectric.buildActivity(EditProfileActivity.class).setup();
        screen.get().findViewById(R.id.date).performClick();
        idle();
        // recreate() tears the activity down and builds a new instance from saved state; the
        // picker shown afterwards must deliver its date to that new instance.
        EditProfileActivity edit = screen.recreate().get();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("3/7/1990", text(edit.getWindow(), R.id.date));
        edit.findViewById(R.id.updateprofile).performClick();
        assertEquals("3/7/1990", user().getDob());
    }

    @Test
    public void profileUploadServiceKeepsAccentedNames() throws Exception {
        String email = AppTestSupport.newEmail("accent");
        int id = AppTestSupport.registeredUser(email);
        // Only the names carry text; every other extra, the upload file included, is empty.
        Intent upload = new Intent(context, UploadProfilePicService.class).putExtra("USER_ID", "" + id)
                .putExtra("FIRST_NAME", "Zo\u00eb").putExtra("LAST_NAME", "Andr\u00e9").putExtra("GENDER", "")
                .putExtra("DOB", "").putExtra("CONTACT_NO", "").putExtra("UPLOAD_FILE", "");
        // handleIntent runs the service's work on the test thread, so the server already has the
        // names when it is queried.
        Robolectric.buildIntentService(UploadProfilePicService.class, upload).create().handleIntent();
        JSONObject server = new JSONObject(post("http://sync.example/userdatasync", "email", email, "password", PASSWORD))
                .getJSONArray("user").getJSONObject(0);
        assertEquals("Zo\u00eb Andr\u00e9", server.getString("f_name") + " " + server.getString("l_name"));
    }

    /** The PIN dialog's entries, each confirmed with OK. */
    private static Dialog pin(Dialog dialog, String... entries) {
        // Each entry is typed and confirmed with OK; the dialog moves one step per OK.
        for (String entry : entries) {
            type(dialog.getWindow(), R.id.pin_entry, entry);
            dialog.findViewById(R.id.pin_ok).performClick();
        }
        return dialog;
    }

    @Test
    public void settingsShowTheLastSyncKeepThePinAndMailSupport() throws Exception {
        signedInUser(context);
        SettingActivity settings = fromDrawer(7, SettingActivity.class);
        Calendar now = Calendar.getInstance(); // the sign-in sync ran just now
        // The summary begins with day/month/year and two spaces; Calendar months count from zero,
        // hence the +1, so month index 2 prints as 3.
        assertTrue(settings.findPreference("last_sync").getSummary().toString().startsWith("Last synced : "
                + now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR) + "  "));

        Dialog dialog = tap(settings, "set_pin");
        // With no PIN yet the dialog offers to create one; the same PIN twice stores it and closes
        // the dialog.
        assertEquals("Create a 4 digit pin to secure your vendor", text(dialog.getWindow(), R.id.pin_title));
        assertTrue(!pin(dialog, "1234", "1234").isShowing());
        assertEquals("1234", user().getSecurityPin());
        dialog = tap(settings, "set_pin");
        assertEquals("Change or Remove Your Pin", text(dialog.getWindow(), R.id.pin_title));
        // Changing takes the old PIN, then the new one twice; removing takes the current PIN and
        // stores an empty one.
        pin(dialog, "1234", "5678", "5678");
        assertEquals("5678", user().getSecurityPin());
        dialog = tap(settings, "set_pin");
        dialog.findViewById(R.id.pin_remove).performClick();
        pin(dialog, "5678");
        assertEquals("", user().getSecurityPin());

        // The contact dialog's mail button starts a send intent addressed to the support mailbox.
        tap(settings, "contact_us").findViewById(R.id.emailUs).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void pinMistakesAndMailWithoutNetworkChangeNothing() throws Exception {
        signedInUser(context);
        SettingActivity settings = fromDrawer(7, SettingActivity.class);
        // A mismatched confirmation, a two-digit entry, a wrong old PIN, a mismatched new PIN and
        // a removal with the wrong PIN each leave the PIN as it was: "" until 1234 is set, then
        // 1234.
        pin(tap(settings, "set_pin"), "1234", "4321");
        assertEquals("No new pin created", getTextOfLatestToast());
        pin(tap(settings, "set_pin"), "12");
        assertEquals("", user().getSecurityPin());
        pin(tap(settings, "set_pin"), "1234", "1234");
        pin(tap(settings, "set_pin"), "0000");
        pin(tap(settings, "set_pin"), "1234", "5678", "8765");
        Dialog dialog = tap(settings, "set_pin");
        dialog.findViewById(R.id.pin_remove).performClick();
        pin(dialog, "0000");
        assertEquals("1234", user().getSecurityPin());

        // A null active network makes the app see no connection, so the mail button only shows a
        // toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(settings, "contact_us").findViewById(R.id.emailUs).performClick();
        assertEquals("Please Check Internet Connection", getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void faqAndTermsShowWhatTheBackendHolds() throws Exception {
        List<String> questions = new ArrayList<>(), answers = new ArrayList<>(), terms = new ArrayList<>();
        // Lines starting "Q: ", "A: " or "T: " go to their lists with the prefix dropped; any
        // other line goes into a throwaway list. Questions pair with answers by order.
        for (String line : Files.readAllLines(Paths.get("stubs/backend/faq-terms.txt")))
            (line.startsWith("Q: ") ? questions : line.startsWith("A: ") ? answers : line.startsWith("T: ") ? terms
                    : new ArrayList<String>()).add(line.substring(3));
        signedInUser(context);
        SettingActivity settings = fromDrawer(7, SettingActivity.class);

        tap(settings, "faq");
        ExpandableListView list = (ExpandableListView) next(settings, FaqAndHelpActivity.class).findViewById(R.id.faqlist);
        // The FAQ loads asynchronously; the test waits until the adapter holds one group per
        // question.
        waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == questions.size());
        ExpandableListAdapter shown = list.getExpandableListAdapter();
        for (int i = 0; i < questions.size(); i++)
            assertEquals(questions.get(i) + answers.get(i), "" + shown.getGroup(i) + shown.getChild(i, 0));

        tap(settings, "terms");
        Window about = next(settings, TermsAndConditionActivity.class).getWindow();
        waitFor(() -> text(about, R.id.terms).length() > 0);
        // The terms screen shows the terms joined by blank lines.
        assertEquals(String.join("\n\n", terms), text(about, R.id.terms));
    }
}
