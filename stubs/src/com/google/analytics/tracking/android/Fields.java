// Stand-in for Google Analytics v3 (not served by any registry): the field names the app uses.
package com.google.analytics.tracking.android;

public class Fields {
    public static final String SCREEN_NAME = "&cd";
}
