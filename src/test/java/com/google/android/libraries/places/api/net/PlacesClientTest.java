package com.google.android.libraries.places.api.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** A typed query finds the matching places, best match first, and the chosen one is fetched. */
@RunWith(RobolectricTestRunner.class)
public class PlacesClientTest {

    @Test
    public void queryFindsMatchingPlacesAndFetchGivesTheAskedFields() {
        Context context = RuntimeEnvironment.getApplication();
        Places.initialize(context, "local-key", Locale.JAPAN);
        PlacesClient client = Places.createClient(context);

        // Katakana matches the readings: a reading that starts with the query comes before one holding it.
        List<AutocompletePrediction> predictions = client.findAutocompletePredictions(
                FindAutocompletePredictionsRequest.builder().setCountry("JP").setQuery("オオサカ").build())
                .getResult().getAutocompletePredictions();
        assertEquals(2, predictions.size());
        assertEquals("大阪駅", predictions.get(0).getPrimaryText(null).toString());
        assertEquals("新大阪駅", predictions.get(1).getPrimaryText(null).toString());
        assertEquals("大阪府大阪市", predictions.get(1).getSecondaryText(null).toString());

        Place place = client.fetchPlace(FetchPlaceRequest.builder(predictions.get(0).getPlaceId(),
                Arrays.asList(Place.Field.LAT_LNG, Place.Field.NAME)).build()).getResult().getPlace();
        assertEquals("大阪駅", place.getName());
        assertEquals(34.7025, place.getLatLng().latitude, 1e-6);
        assertNull(place.getId());
    }
}
