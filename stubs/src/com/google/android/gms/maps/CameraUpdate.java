// Stand-in for Google Maps v2 (not served by any registry): a camera move that moves nothing.
package com.google.android.gms.maps;

public class CameraUpdate {
}
