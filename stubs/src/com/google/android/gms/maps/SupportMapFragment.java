// Stand-in for Google Maps v2 (not served by any registry): a support Fragment showing an empty frame; its map is the GoogleMap stand-in.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    /** The fragment's map: the stand-in GoogleMap, which draws nothing. */
    public GoogleMap getMap() {
        // Never null, unlike the Maps getMap, which gives null before the view exists.
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
