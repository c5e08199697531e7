/*
 * Provides a place search screen backed by the Google Places SDK. Text typed into the edit field
 * is sent as an autocomplete query restricted to Japan, and the returned predictions fill a
 * RecyclerView. Tapping a prediction fetches that place's coordinates, name and ID. The one
 * session token created in onCreate is attached to every autocomplete request and to the place
 * fetch, grouping them into one session. An empty field shows the current-location row and clears
 * the list, any text hides that row, and the cancel text closes the screen through onClick.
 */
package jp.co.solnevan.jalangolf.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.adapter.AutoCompleteAdapter;
import jp.co.solnevan.jalangolf.ui.CustomEditText;

public class SearchTestActivity extends AbstractAuthActivity {

    private CustomEditText mEditText;
    private RecyclerView mRecyclerView;
    private TextView mCancelText;
    private LinearLayout mCurrentLocationLayout;
    private AutoCompleteAdapter mAutocompleteAdapter;
    private PlacesClient placesClient;
    /**
     * Created once in onCreate and reused by both kinds of request; a new token is made only when
     * onCreate runs again.
     */
    private AutocompleteSessionToken token;
    /**
     * Starting list handed to the adapter; later updates go through the adapter's setList and
     * clearList.
     */
    private List<AutocompletePrediction> mPredictionsList;

    @Override
    protected void setLoginFirstPageUrl(String url) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parts_bottom_sheet_auto_complete_search);

        mEditText = (CustomEditText) findViewById(R.id.test_edit);
        mCancelText = (TextView) findViewById(R.id.text_cancel);
        // Clicks on the cancel text are routed to this activity's onClick, which finishes the
        // screen.
        mCancelText.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.test_recycle);
        mCurrentLocationLayout = (LinearLayout) findViewById(R.id.layout_current_location);

        // Placesクライアントの初期化
        placesClient = Places.createClient(this);
        // オートコンプリート用SessionToken
        token = AutocompleteSessionToken.newInstance();

        // AutocompleteAdapter
        mPredictionsList = new ArrayList<>();
        // The item callback receives the tapped prediction and starts a place fetch with its place
        // ID.
        mAutocompleteAdapter = new AutoCompleteAdapter(this, mPredictionsList, item -> {
            String placeId = item.getPlaceId();
            getPlaceDetails(placeId);
        });

        // Recycle
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAutocompleteAdapter);

        // 文字変化
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change sends a fresh request, so typing "abc" one character at a time
                // sends three queries; out-of-date replies are filtered in
                // findAutocompletePredictions.
                if (s != null) {
                    String query = s.toString();
                    if (!query.isEmpty()) {
                        mCurrentLocationLayout.setVisibility(View.GONE);
                        findAutocompletePredictions(query);
                    } else {
                        mCurrentLocationLayout.setVisibility(View.VISIBLE);
                        mAutocompleteAdapter.clearList();
                        mAutocompleteAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.bottom_sheet_auto_complete_search), (v, insets) -> {
            Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(navBarInsets.left, navBarInsets.top, navBarInsets.right, navBarInsets.bottom);
            return insets;
        });
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mCancelText)) {
            finish();
        }
    }

    /**
     * Sends one autocomplete request. Both listeners capture query, so each reply can be matched
     * against whatever text is in the field when the reply arrives.
     */
    private void findAutocompletePredictions(String query) {
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountry("JP")
                .setSessionToken(token)
                .setQuery(query).build();

        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                    @Override
                    public void onSuccess(FindAutocompletePredictionsResponse response) {
                        // Replies for text that is no longer in the field are dropped. If "a" is
                        // answered after the user has typed "ab", then "a" does not equal "ab",
                        // and the list keeps the result for the newer text.
                        if (!query.equals(String.valueOf(mEditText.getText()))) {
                            return;
                        }
                        // Each response for the current text replaces the whole list.
                        mAutocompleteAdapter.setList(response.getAutocompletePredictions());
                        mAutocompleteAdapter.notifyDataSetChanged();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // A failure clears the list only when it belongs to the current text, so an error
                // for an older query cannot erase the results shown for the newer one.
                if (query.equals(String.valueOf(mEditText.getText()))) {
                    mAutocompleteAdapter.clearList();
                    mAutocompleteAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests the location, name and ID of one place, using the same session token as the
     * autocomplete requests that produced it.
     */
    private void getPlaceDetails(String placeId) {
        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, Arrays.asList(Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ID)).setSessionToken(token).build();
        placesClient.fetchPlace(request)
                .addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                    @Override
                    public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                        fetchPlaceResponse.getPlace();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {

            }
        });
    }
}
