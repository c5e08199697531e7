// Stand-in for the Places SDK (the served versions lack this API): a query for place suggestions.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FindAutocompletePredictionsRequest {

    private final String mQuery;
    private final List<String> mCountries;
    private final AutocompleteSessionToken mSessionToken;

    private FindAutocompletePredictionsRequest(Builder builder) {
        mQuery = builder.mQuery;
        mCountries = Collections.unmodifiableList(new ArrayList<>(builder.mCountries));
        mSessionToken = builder.mSessionToken;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return mQuery;
    }

    /** Two-letter country codes; empty means any country. */
    public List<String> getCountries() {
        return mCountries;
    }

    public static final class Builder {

        private String mQuery;
        private List<String> mCountries = new ArrayList<>();
        private AutocompleteSessionToken mSessionToken;

        private Builder() {
        }

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }

        public Builder setCountry(String country) {
            mCountries = country == null ? new ArrayList<String>() : Collections.singletonList(country);
            return this;
        }

        public Builder setCountries(List<String> countries) {
            mCountries = countries == null ? new ArrayList<String>() : countries;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            mSessionToken = sessionToken;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
