// Stand-in for the Maps SDK (it needs Play services, which Robolectric lacks): an AndroidX fragment showing a stand-in map.
package com.google.android.gms.maps;

import androidx.fragment.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();
    private final List<OnMapReadyCallback> mWaiting = new ArrayList<>();
    private boolean mReady;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapSurface(inflater.getContext(), mMap);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mReady = true;
        for (OnMapReadyCallback callback : mWaiting) {
            getMapAsync(callback);
        }
        mWaiting.clear();
    }

    /** The map is handed over on the main thread once the fragment has its view. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mReady) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
        } else {
            mWaiting.add(callback);
        }
    }
}
