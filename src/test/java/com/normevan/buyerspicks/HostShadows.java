/*
 * Replaces single platform behaviors that Robolectric's defaults handle differently from the app's
 * target device. Each nested class shadows one class or method: sync status calls report no
 * pending syncs and hand out placeholder listener handles, download requests may target any public
 * folder, implicit bind intents get the app's package, file camera-output URIs stay files, and the
 * sandbox check always says no. Shadows that extend Robolectric's own shadows keep every behavior
 * they do not override.
 */
package com.normevan.buyerspicks;

import android.app.ActivityGroup;
import android.app.DownloadManager;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SyncStatusObserver;
import android.net.Uri;
import android.os.Environment;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowIntent;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;

/**
 * Where Robolectric, the app's host here, lacks what a device of the app's target (SDK 19) does.
 * Registered for every test in robolectric.properties.
 */
public class HostShadows {

    /** The sync framework's status calls, which Robolectric leaves to a missing system service. */
    @Implements(ContentResolver.class)
    public static class SyncStatus extends ShadowContentResolver {
        @Implementation
        protected static boolean isSyncPending(android.accounts.Account account, String authority) {
            // Every account and authority reports no pending sync.
            return false;
        }

        @Implementation
        protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
            // A fresh Object serves as the handle; removeStatusChangeListener ignores it, so
            // registered observers are never called back.
            return new Object();
        }

        @Implementation
        protected static void removeStatusChangeListener(Object handle) {
        }
    }

    /** Legacy external storage: any public folder can take a download (Robolectric allows only the standard ones). */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The folder is created first so the download's destination has an existing parent.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            // The inherited setDestinationFromBase records dir/subPath as the destination.
            setDestinationFromBase(dir, subPath);
            // Returns the real request so the caller's chained builder calls keep working.
            return request;
        }
    }

    /** Implicit service intents are allowed below SDK 21 (the store's billing service is bound so). */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ImplicitBind extends ShadowContextImpl {
        @Override
        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
            // Only an intent naming neither a component nor a package gets the app's package,
            // which lets the parent shadow match it against services registered for the app
            // (PlansTest registers the billing bind with that package); explicit intents pass
            // unchanged.
            if (intent.getComponent() == null && intent.getPackage() == null)
                intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            return super.bindService(intent, conn, flags);
        }
    }

    /** A file:// camera output stays a file: SDK 19 hands it to the camera as it is (newer platforms ask MediaStore). */
    @Implements(Intent.class)
    public static class FileOutput extends ShadowIntent {
        @Implementation
        protected Uri maybeConvertFileToContentUri(Context context, Uri uri) {
            // The Uri comes back unchanged, so EXTRA_OUTPUT keeps a file path that
            // ProfileSettingsTest can write to with getPath().
            return uri;
        }
    }

    /** The real TabHost, TabActivity and ActivityGroup run their tab activities. */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    /**
     * Matched by class name because the class is outside the SDK jar; the check returns false, so
     * every started intent is treated as an ordinary activity intent.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
