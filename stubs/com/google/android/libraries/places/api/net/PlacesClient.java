// Stand-in for the Places SDK (the served versions lack this API): answers suggestions and place fetches
// from the list in KnownPlaces, matching the query against names, readings and addresses.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    /** At most this many suggestions are given for one query. */
    private static final int MAX_PREDICTIONS = 5;

    /**
     * Places whose name or reading starts with the query come first, then those whose name or
     * reading holds it, then those whose address (prefecture and city) holds it, each in list order.
     * Katakana in the query matches the hiragana reading, and letters match in either case.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = normalize(request.getQuery() == null ? "" : request.getQuery().trim());
        List<List<AutocompletePrediction>> ranks = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ranks.add(new ArrayList<AutocompletePrediction>());
        }
        if (!query.isEmpty()) {
            for (KnownPlaces.Record place : KnownPlaces.ALL) {
                if (!inCountries(place, request.getCountries())) {
                    continue;
                }
                String name = normalize(place.name);
                String reading = normalize(place.reading);
                int rank;
                if (name.startsWith(query) || reading.startsWith(query)) {
                    rank = 0;
                } else if (name.contains(query) || reading.contains(query)) {
                    rank = 1;
                } else if (normalize(place.address()).contains(query)) {
                    rank = 2;
                } else {
                    continue;
                }
                int start = name.indexOf(query);
                int end = start < 0 ? 0 : start + query.length();
                ranks.get(rank).add(new AutocompletePrediction(place.id, place.name, place.address(), Math.max(start, 0), end));
            }
        }
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (List<AutocompletePrediction> rank : ranks) {
            predictions.addAll(rank);
        }
        if (predictions.size() > MAX_PREDICTIONS) {
            predictions = new ArrayList<>(predictions.subList(0, MAX_PREDICTIONS));
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    /**
     * The place with the request's id, holding the id, name and position only where the request's
     * fields ask for them. An unknown id fails the task with an ApiException.
     */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (KnownPlaces.Record place : KnownPlaces.ALL) {
            if (place.id.equals(request.getPlaceId())) {
                List<Place.Field> fields = request.getPlaceFields();
                return Tasks.forResult(new FetchPlaceResponse(new Place(
                        fields.contains(Place.Field.ID) ? place.id : null,
                        fields.contains(Place.Field.NAME) ? place.name : null,
                        fields.contains(Place.Field.LAT_LNG) ? place.latLng : null,
                        fields.contains(Place.Field.ADDRESS_COMPONENTS) ? place.addressComponents() : null)));
            }
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No place with id " + request.getPlaceId())));
    }

    private static boolean inCountries(KnownPlaces.Record place, List<String> countries) {
        if (countries.isEmpty()) {
            return true;
        }
        for (String country : countries) {
            if (place.country.equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    /** Lower case, katakana turned into hiragana; the length stays the same. */
    private static String normalize(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toLowerCase(Locale.ROOT).toCharArray()) {
            out.append(c >= 'ァ' && c <= 'ヶ' ? (char) (c - 0x60) : c);
        }
        return out.toString();
    }
}
