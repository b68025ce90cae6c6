/*
 * Robolectric tests that start the app as the launcher does and drive the landing pager's
 * register, sign-in, forgot-password and resend-activation forms. They then check the on-screen
 * messages, preferences, sync account and next activity. Each test uses a fresh address from
 * newEmail with its own prefix. Helpers find pages by a view id only that page holds, type into
 * fields by id and wait for message text anywhere in the window. The order start, page, type,
 * click, wait matters, because a form exists only after the pager has created its page.
 */
package com.normevan.buyerspicks;

import static com.normevan.buyerspicks.AppTestSupport.PASSWORD;
import static com.normevan.buyerspicks.AppTestSupport.newEmail;
import static com.normevan.buyerspicks.AppTestSupport.post;
import static com.normevan.buyerspicks.AppTestSupport.registeredUser;
import static com.normevan.buyerspicks.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normevan.buyerspicks.tables.User_Table;
import com.normevan.buyerspicks.utils.Constants;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The start and the account jobs, from the launcher's MainActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Account type that sign-in stores the sync account under and sign-out removes; the tests look
     * accounts up by it.
     */
    private static final String ACCOUNT_TYPE = "com.examples.providers.Vendor_Master_Table_Provider";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by start, or directly by a test that needs the controller; page, register and signIn all
     * work on it.
     */
    private MainActivity main;

    /** The app as the launcher starts it. */
    private void start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the launcher intent names MainActivity, so the tests start what a user
        // tapping the icon starts.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume, so the pager and its first pages exist on return.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Swipes the landing pager to a page and returns that page's view. */
    private View page(int item, int idOnPage) {
        main.getPager().setCurrentItem(item);
        // Idling lets the pager create and lay out the page before it is searched.
        idle();
        // The pager's children are only the pages it has made, so the page is found by an id that
        // only it holds.
        for (int i = 0; i < main.getPager().getChildCount(); i++)
            if (main.getPager().getChildAt(i).findViewById(idOnPage) != null)
                return main.getPager().getChildAt(i);
        throw new AssertionError("no page with that view");
    }

    private static void idle() {
        // Runs queued main-looper tasks, such as posted UI updates and dialog shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; partial matches do
     * not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /** Waits for an AppMsg on the activity. */
    private static void waitForMessage(final Activity activity, final String text) throws Exception {
        // Searching the decor view covers anything drawn in the window, not just the pager.
        waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }

    private View register(String email, String password, String confirm) {
        // Page 2 is the registration form, recognised by its first-name field.
        View form = page(2, R.id.fName);
        type(form, R.id.fName, "Ann");
        type(form, R.id.lName, "Lee");
        type(form, R.id.emailAddress, email);
        type(form, R.id.password, password);
        type(form, R.id.confirmPassword, confirm);
        // Returns the form so tests can read field errors and the progress bar afterwards.
        form.findViewById(R.id.send_mail).performClick();
        return form;
    }

    private View signIn(String email, String password) {
        // Page 1 is the sign-in form.
        View form = page(1, R.id.signin);
        type(form, R.id.emailid, email);
        type(form, R.id.password, password);
        form.findViewById(R.id.signin).performClick();
        return form;
    }

    /** Opens the forgot-password (or resend-activation) dialog from the sign-in page and sends the address. */
    private Dialog emailDialog(int link, String title, String email) {
        page(1, link).findViewById(link).performClick();
        idle();
        // The latest dialog is the one just opened. Checking its title tells the forgot-password
        // and resend dialogs apart, as both use email_id and submit.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.email_id)).setText(email);
        dialog.findViewById(R.id.submit).performClick();
        return dialog;
    }

    private void assertHomeStarted() throws Exception {
        // Sign-in finishes the landing activity before the next screen is checked.
        waitFor(() -> main.isFinishing());
        assertEquals(HomeScreenNewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherShowsTheLandingPageWithItsIndicator() {
        start();
        assertEquals(0, main.getPager().getCurrentItem());
        // The landing screen hides the action bar and shows three pages with a visible indicator.
        assertFalse(main.getActionBar().isShowing());
        assertEquals(3, main.getPager().getAdapter().getCount());
        assertTrue(shows(main.getPager(), context.getString(R.string.app_name)));
        CirclePageIndicator indicator = (CirclePageIndicator) main.findViewById(R.id.indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
    }

    @Test
    public void registerTurnsToSignInAndClearsTheFormThenTheSameEmailIsPending() throws Exception {
        start();
        String email = newEmail("reg");
        View form = register(email, PASSWORD, PASSWORD);
        waitForMessage(main, "Registration Successful");
        // Success moves the pager to the sign-in page and empties every registration field.
        assertEquals(1, main.getPager().getCurrentItem());
        for (int id : new int[] { R.id.fName, R.id.lName, R.id.emailAddress, R.id.password, R.id.confirmPassword })
            assertEquals("", ((EditText) form.findViewById(id)).getText().toString());

        // A second registration of the same, not yet activated address gets the pending message.
        register(email, PASSWORD, PASSWORD);
        waitForMessage(main, "Verification Pending!");
    }

    @Test
    public void activatedUserSignsInToTheHomeScreenWithPrefsAndSyncAccount() throws Exception {
        String email = newEmail("signin");
        // The user exists and is activated before the app starts, so only sign-in is under test.
        registeredUser(email);
        start();
        signIn(email, PASSWORD);
        assertHomeStarted();
        SharedPreferences prefs = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        assertEquals(email, prefs.getString("account_name", null));
        assertNull(prefs.getString("password", null)); // only the sync account keeps it
        assertTrue(prefs.getBoolean("has_user", false));
        // The sync account is named by the address.
        assertEquals(email, AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)[0].name);
    }

    @Test
    public void forgotPasswordMailsANewPasswordThatSignsIn() throws Exception {
        String email = newEmail("forgot");
        registeredUser(email);
        start();
        Dialog dialog = emailDialog(R.id.forgot_pwd, context.getString(R.string.forgot_pwd), email);
        waitForMessage(main, "A new password has been sent to your email.");
        assertFalse(dialog.isShowing());

        // Signing in with the mailed key proves the backend stored it as the new password.
        signIn(email, sentVerificationKey());
        assertHomeStarted();
    }

    /** The key the dialog sent as the new password, from the request's parameters the app logs. */
    private static String sentVerificationKey() {
        String key = null;
        // The last matching log wins, so the most recent request's key is returned.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("post params"))
            if (item.msg.startsWith("verification_key="))
                key = item.msg.substring("verification_key=".length());
        assertNotNull(key);
        return key;
    }

    @Test
    public void forgotPasswordDialogOutlivesARotationAndACancelDropsTheLateReply() throws Exception {
        String email = newEmail("turn");
        registeredUser(email);
        // Built directly, not through start, to keep the controller for recreate.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        page(1, R.id.forgot_pwd).findViewById(R.id.forgot_pwd).performClick();
        idle();
        // recreate stands for a rotation: the dialog opened before it must still submit, and its
        // message must reach the new activity.
        main = screen.recreate().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email_id)).setText(email);
        dialog.findViewById(R.id.submit).performClick();
        waitForMessage(main, "A new password has been sent to your email.");

        dialog = emailDialog(R.id.forgot_pwd, context.getString(R.string.forgot_pwd), email);
        // Cancels during the request. Waiting for the second JSON result log makes sure the late
        // reply has arrived while the dialog stays closed.
        dialog.findViewById(R.id.cancel).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("JSON result").size() >= 2);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registrationSendsItsTimesOnTheTwentyFourHourClock() throws Exception {
        backend.Backend.start();
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset from -9 to +14 hours that makes the local hour 15: UTC 10 gives
        // (15-10+33)%24-9 = +5, and UTC 20 gives -5. At 15, a twelve-hour format would send 03 and
        // fail the check below.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utcHour + 33) % 24 - 9))); // 15:xx here
        try {
            start();
            // The expected hour uses the shifted zone and the HH pattern.
            String email = newEmail("clock"), hour = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date());
            register(email, PASSWORD, PASSWORD);
            waitForMessage(main, "Registration Successful");
            JSONObject user = new JSONObject(post("http://sync.example/userdatasync", "email", email, "password", PASSWORD))
                    .getJSONArray("user").getJSONObject(0);
            // The first 13 characters of created_date are the date and the hour.
            assertEquals(hour, user.getString("created_date").substring(0, 13));
        } finally {
            // Restores the zone so later tests run in the usual one.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void resendActivationSendsTheMailAgainAndCloses() throws Exception {
        String email = newEmail("resend");
        // Creates the user straight on the backend with a set key, so the resend dialog has an
        // address to mail.
        post("http://app-backend.example/saveuser", "email", email, "password", PASSWORD, "f_name", "Ann",
                "verification_key", "K3Y9Q1", "subscription_type", "1");
        start();
        Dialog dialog = emailDialog(R.id.resendActv_mail, context.getString(R.string.resend_code), email);
        waitForMessage(main, "The activation mail has been sent again.");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signOutFromTheDrawerWipesTheUserAndReturnsToTheStart() throws Exception {
        AppTestSupport.signedInUser(context);
        HomeScreenNewActivity home = Robolectric.buildActivity(HomeScreenNewActivity.class).setup().get();
        // A file inside a vendor folder shows that sign-out removes the whole app folder with its
        // contents.
        File note = new File(Constants.vendorSDPath + "/VENDOR_1/TEXT_1.txt");
        note.getParentFile().mkdirs();
        assertTrue(note.createNewFile());

        // Position 8 of the drawer list is the sign-out item; its confirm dialog comes next.
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(8);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        SharedPreferences prefs = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // Sign-out leaves account_name as an empty string rather than removing it. It also clears
        // has_user, empties the user row to id 0, removes the sync account and returns to
        // MainActivity.
        assertEquals("", prefs.getString("account_name", null));
        assertFalse(prefs.getBoolean("has_user", true));
        assertFalse(new File(Constants.appSDPath).exists());
        assertEquals(0, new User_Table(context).getUserPojo().getId());
        assertEquals(0, AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void serverRefusalsShowTheServersMessageAndStay() throws Exception {
        String email = newEmail("refused");
        registeredUser(email);
        start();
        signIn(email, "wrong1");
        // A refused sign-in shows the server's text, starts nothing and leaves has_user false.
        waitForMessage(main, "Wrong password.");
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(context.getSharedPreferences("user_data", Context.MODE_PRIVATE).getBoolean("has_user", false));

        // Registering an address that is already active gets the server's own refusal. An unknown
        // address in forgot-password closes the dialog with the server's message.
        register(email, PASSWORD, PASSWORD);
        waitForMessage(main, "You have already registered. Proceed to login");
        Dialog dialog = emailDialog(R.id.forgot_pwd, context.getString(R.string.forgot_pwd), newEmail("nobody"));
        waitForMessage(main, "This email is not registered.");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void validatorsRefuseBadFormsWithTheirMessagesAndSendNothing() {
        start();
        // Each invalid form puts its error on the field; the hidden progress bar and the unchanged
        // page show that no request was sent.
        assertEquals("Invalid email id", error(register("not-an-email", PASSWORD, PASSWORD), R.id.emailAddress));
        assertEquals("Enter at least 6 characters.", error(register(newEmail("v"), "abc", "abc"), R.id.password));
        assertEquals("Passwords don't match", error(register(newEmail("v"), PASSWORD, "secret2"), R.id.confirmPassword));
        View form = register(newEmail("v"), PASSWORD, "");
        assertEquals("This field is required.", error(form, R.id.confirmPassword));
        assertEquals(View.GONE, form.findViewById(R.id.progressbar).getVisibility());
        assertEquals(2, main.getPager().getCurrentItem());
        form = signIn("not-an-email", PASSWORD);
        assertEquals("Invalid email id", error(form, R.id.emailid));
        assertEquals(View.GONE, form.findViewById(R.id.progressbar).getVisibility());
        Dialog dialog = emailDialog(R.id.forgot_pwd, context.getString(R.string.forgot_pwd), "not-an-email");
        assertEquals("Invalid email id", error(dialog.getWindow().getDecorView(), R.id.email_id));
        // An invalid address keeps the dialog open.
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar).getVisibility());
    }

    private static String error(View root, int id) {
        CharSequence error = ((EditText) root.findViewById(id)).getError();
        // Null when the field has no error.
        return error == null ? null : error.toString();
    }
}
