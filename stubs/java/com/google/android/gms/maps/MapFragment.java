// Stand-in for Google Maps' MapFragment (the served one needs AndroidX and Play services on the device):
// a plain panel in place of the rendered map, handing its GoogleMap to the callback once started.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    public final GoogleMap map = new GoogleMap();
    private OnMapReadyCallback callback;

    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (callback != null) {
            callback.onMapReady(map);
        }
    }
}
