/*
 * Holds two optional client settings, a redirect URI endpoint string and a list of strings, for
 * the account flow. Instances are made through Builder or buildUpon. They travel either as a
 * Parcel through CREATOR or as a Bundle through the static converters, which write and read the
 * fields in the same order or under the same keys. Either field may be null.
 */
package jp.co.prilelor.ridsso;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class RSOClientParam implements Parcelable {
    private final String selfIssuedIdPRedirectUriEndpoint;
    private final ArrayList<String> optionalOpenExternalBrowserTargetList;

    private static final String BUNDLE_KEY_SELF_ISSUED_IDP_REDIRECT_URI = "selfIssuedIdPRedirectUri";
    private static final String BUNDLE_OPEN_EXTERNAL_BROWSER_TARGET_LIST = "optionalOpenExternalBrowserTargetList";

    /**
     * The builder's list is stored by reference, not copied, so later changes to that list show up
     * here.
     */
    private RSOClientParam(@NonNull Builder builder) {
        this.selfIssuedIdPRedirectUriEndpoint = builder.selfIssuedIdPRedirectUriEndpoint;
        this.optionalOpenExternalBrowserTargetList = builder.optionalOpenExternalBrowserTargetList;
    }

    /**
     * Fields are read in the order writeToParcel writes them; a null list written there comes back
     * here as an empty list, not null.
     */
    private RSOClientParam(Parcel in) {
        selfIssuedIdPRedirectUriEndpoint = in.readString();
        optionalOpenExternalBrowserTargetList = new ArrayList<>();
        in.readStringList(optionalOpenExternalBrowserTargetList);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies the current values into a new Builder, so a field can be changed without touching
     * this instance; the list itself is shared.
     */
    public Builder buildUpon() {
        Builder builder = new Builder();
        builder.setSelfIssuedIdPRedirectUriEndpoint(this.selfIssuedIdPRedirectUriEndpoint);
        builder.setOptionalOpenExternalBrowserTargetList(this.optionalOpenExternalBrowserTargetList);
        return builder;
    }

    public static class Builder {
        String selfIssuedIdPRedirectUriEndpoint;
        ArrayList<String> optionalOpenExternalBrowserTargetList;

        private Builder() {
        }

        public Builder setSelfIssuedIdPRedirectUriEndpoint(@Nullable String selfIssuedIdPRedirectUriEndpoint) {
            this.selfIssuedIdPRedirectUriEndpoint = selfIssuedIdPRedirectUriEndpoint;
            return this;
        }

        public Builder setOptionalOpenExternalBrowserTargetList(@Nullable ArrayList<String> optionalOpenExternalBrowserTargetList) {
            this.optionalOpenExternalBrowserTargetList = optionalOpenExternalBrowserTargetList;
            return this;
        }

        public RSOClientParam build() {
            return new RSOClientParam(this);
        }
    }

    /**
     * A null param gives an empty Bundle, which convertBundleToParam turns into a param with both
     * fields null.
     */
    public static Bundle convertParamToBundle(@Nullable RSOClientParam clientParam) {
        Bundle bundle = new Bundle();
        if (clientParam == null) {
            return bundle;
        }
        bundle.putString(BUNDLE_KEY_SELF_ISSUED_IDP_REDIRECT_URI, clientParam.selfIssuedIdPRedirectUriEndpoint);
        bundle.putStringArrayList(BUNDLE_OPEN_EXTERNAL_BROWSER_TARGET_LIST, clientParam.optionalOpenExternalBrowserTargetList);
        return bundle;
    }

    @Nullable
    public static RSOClientParam convertBundleToParam(@NonNull Bundle bundle) {
        // A missing key gives a null field rather than an error.
        return new Builder()
                .setSelfIssuedIdPRedirectUriEndpoint(bundle.getString(RSOClientParam.BUNDLE_KEY_SELF_ISSUED_IDP_REDIRECT_URI, null))
                .setOptionalOpenExternalBrowserTargetList(bundle.getStringArrayList(RSOClientParam.BUNDLE_OPEN_EXTERNAL_BROWSER_TARGET_LIST))
                .build();
    }

    @Nullable
    public String getSelfIssuedIdPRedirectUriEndpoint() {
        return selfIssuedIdPRedirectUriEndpoint;
    }

    @Nullable
    public ArrayList<String> getOptionalOpenExternalBrowserTargetList() {
        return optionalOpenExternalBrowserTargetList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(selfIssuedIdPRedirectUriEndpoint);
        dest.writeStringList(optionalOpenExternalBrowserTargetList);
    }

    /**
     * Parcelable needs this to rebuild instances; each instance is rebuilt through the Parcel
     * constructor.
     */
    public static final Creator<RSOClientParam> CREATOR = new Creator<RSOClientParam>() {
        @Override
        public RSOClientParam createFromParcel(Parcel in) {
            return new RSOClientParam(in);
        }

        @Override
        public RSOClientParam[] newArray(int size) {
            return new RSOClientParam[size];
        }
    };
}
