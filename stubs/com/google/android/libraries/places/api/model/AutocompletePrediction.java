// Stand-in for the Places SDK (the served versions lack this API): one suggestion for a typed query.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String mPlaceId;
    private final String mPrimaryText;
    private final String mSecondaryText;
    private final int mMatchStart;
    private final int mMatchEnd;

    /** The match range [matchStart, matchEnd) is in the primary text; an empty range marks nothing. */
    public AutocompletePrediction(String placeId, String primaryText, String secondaryText, int matchStart, int matchEnd) {
        mPlaceId = placeId;
        mPrimaryText = primaryText;
        mSecondaryText = secondaryText;
        mMatchStart = matchStart;
        mMatchEnd = matchEnd;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    /** The place's name; a given style is put on the part that matched the query. */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(mPrimaryText);
        if (matchStyle != null && mMatchStart < mMatchEnd) {
            text.setSpan(CharacterStyle.wrap(matchStyle), mMatchStart, mMatchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** The place's prefecture and city. */
    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return new SpannableString(mSecondaryText);
    }
}
