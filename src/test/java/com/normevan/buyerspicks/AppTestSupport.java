/*
 * Helpers shared by the Robolectric tests: they send form posts to the test backend, create and
 * activate users there, sign a user in on the device side and run one sync pass on the calling
 * thread, and pump the main looper until background work settles. The steps build on each other in
 * a fixed order. registeredUser creates the server-side user. signIn then writes the preferences
 * and the sync account, which sync needs when it looks the account up. signedInUser runs the whole
 * chain with a fresh address.
 */
package com.normevan.buyerspicks;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import com.normevan.buyerspicks.autosync.AccountGeneral;
import com.normevan.buyerspicks.autosync.AppAuthenticatorService;
import com.normevan.buyerspicks.autosync.StatAdapter;
import com.normevan.buyerspicks.autosync.SyncUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** What the tests share: the backend replacement's own endpoints, signing in, waiting for background work. */
final class AppTestSupport {
    /**
     * Every registered user gets this password, and callers of signIn pass it back so that the
     * sync request matches the server record.
     */
    static final String PASSWORD = "secret1";

    /**
     * Joins alternating key/value arguments into a URL-encoded body and returns the response as
     * UTF-8 text; for example ("a","1","b","2") sends "a=1&b=2", and an odd argument count throws
     * ArrayIndexOutOfBoundsException on kv[i + 1].
     */
    static String post(String url, String... kv) throws IOException {
        // Each request starts the backend first, so callers need no separate setup step.
        backend.Backend.start();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST, so the activate call below posts
        // an empty body and carries its parameters in the query string.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws IOException on an HTTP error status, so a failing endpoint fails
        // the test instead of returning an error page.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A fresh address: a backend that is already running keeps the users of earlier runs. */
    static String newEmail(String name) {
        return name + System.nanoTime() + "@example.com";
    }

    /** Registers and activates a user through the server's own endpoints; returns its server id. */
    static int registeredUser(String email) throws Exception {
        // Register, activate, then fetch the user data: activation uses the same verification key
        // that registration sent, and the data sync only answers for the activated user.
        post("http://app-backend.example/saveuser", "email", email, "password", PASSWORD, "f_name", "Ann",
                "l_name", "Lee", "verification_key", "K3Y9Q1", "subscription_type", "1", "user_type", "1");
        post("http://userservice.example/activate?email=" + URLEncoder.encode(email, "UTF-8") + "&key=K3Y9Q1");
        String sync = post("http://sync.example/userdatasync", "email", email, "password", PASSWORD);
        // The id comes from the first element of the "user" array; a response without that array
        // throws JSONException and fails the caller.
        return new JSONObject(sync).getJSONArray("user").getJSONObject(0).getInt("id");
    }

    /** Signs in as LoginFragment does (prefs and the sync account), then runs one sync. */
    static SyncResult signIn(Context context, String email, String password) {
        // commit() writes synchronously, so the account name and flag are stored before
        // CreateSyncAccount and the sync that follow.
        context.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("account_name", email)
                .putBoolean("has_user", true).commit();
        SyncUtils.CreateSyncAccount(context, email, password);
        return sync(context);
    }

    /** A registered user, signed in and synced once, so that the user row exists: the home screen's state. */
    static String signedInUser(Context context) throws Exception {
        String email = newEmail("user");
        registeredUser(email);
        signIn(context, email, PASSWORD);
        return email;
    }

    /** One sync, as the sync framework runs it. */
    static SyncResult sync(Context context) {
        Account account = AppAuthenticatorService.GetAccount(context);
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(AccountGeneral.CONTENT_AUTHORITY);
        SyncResult result = new SyncResult();
        // onPerformSync is called directly on this thread rather than requested from the
        // framework, so the whole pass has finished when it returns and its counts are in result.
        new StatAdapter(context, true).onPerformSync(account, new Bundle(), AccountGeneral.CONTENT_AUTHORITY,
                client, result);
        client.release();
        // Idling the main looper runs anything the sync posted there before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** Runs the main looper until the condition holds: AsyncTasks and loaders work on real threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of about 20 ms give roughly ten seconds before the AssertionError.
        for (int i = 0; i < 500; i++) {
            // Idle before each check so callbacks posted from background threads reach the main
            // thread and can change what the condition sees.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
