// Stand-in for the Places SDK (the served versions lack this API): a request for one place's fields.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FetchPlaceRequest {

    private final String mPlaceId;
    private final List<Place.Field> mPlaceFields;
    private final AutocompleteSessionToken mSessionToken;

    private FetchPlaceRequest(Builder builder) {
        mPlaceId = builder.mPlaceId;
        mPlaceFields = Collections.unmodifiableList(new ArrayList<>(builder.mPlaceFields));
        // The token is stored, but unlike the Places SDK, which has getSessionToken, this stub
        // gives no way to read it back.
        mSessionToken = builder.mSessionToken;
    }

    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder(placeId, placeFields);
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public List<Place.Field> getPlaceFields() {
        return mPlaceFields;
    }

    public static final class Builder {

        private final String mPlaceId;
        private final List<Place.Field> mPlaceFields;
        private AutocompleteSessionToken mSessionToken;

        private Builder(String placeId, List<Place.Field> placeFields) {
            mPlaceId = placeId;
            mPlaceFields = placeFields;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            mSessionToken = sessionToken;
            return this;
        }

        public FetchPlaceRequest build() {
            return new FetchPlaceRequest(this);
        }
    }
}
