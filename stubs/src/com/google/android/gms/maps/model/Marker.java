// Stand-in for Google Maps v2 (not served by any registry): a marker on a map that draws nothing.
package com.google.android.gms.maps.model;

public class Marker {
}
