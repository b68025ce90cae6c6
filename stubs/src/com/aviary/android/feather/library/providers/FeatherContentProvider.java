// Stand-in for Aviary's session provider (not served by any registry): session uris under an authority nobody serves.
package com.aviary.android.feather.library.providers;

import android.content.Context;
import android.net.Uri;

public class FeatherContentProvider {
    public static class SessionsDbColumns {
        public static Uri getContentUri(Context context, String sessionId) {
            return Uri.parse("content://com.aviary.feather.stub/sessions/" + sessionId);
        }
    }
}
