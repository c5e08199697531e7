// Stand-in for the Places SDK (the served versions lack this API): a place with the fields a fetch asked for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    public enum Field {
        ID,
        NAME,
        LAT_LNG,
        ADDRESS_COMPONENTS
    }

    private final String mId;
    private final String mName;
    private final LatLng mLatLng;
    private final AddressComponents mAddressComponents;

    public Place(String id, String name, LatLng latLng, AddressComponents addressComponents) {
        mId = id;
        mName = name;
        mLatLng = latLng;
        mAddressComponents = addressComponents;
    }

    /** Null unless Field.ID was asked for. */
    public String getId() {
        return mId;
    }

    /** Null unless Field.NAME was asked for. */
    public String getName() {
        return mName;
    }

    /** Null unless Field.LAT_LNG was asked for. */
    public LatLng getLatLng() {
        return mLatLng;
    }

    /** Null unless Field.ADDRESS_COMPONENTS was asked for. */
    public AddressComponents getAddressComponents() {
        return mAddressComponents;
    }
}
