// Stand-in for Google Maps v2 (not served by any registry): a marker icon with no image.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
