/*
 * Carries the parameters of one login authentication as a Parcelable so they can be passed along
 * or restored. The client parameters are given at construction, and a thumbprint, a code verifier
 * and a base authorization request URI are set later through setters. Subclasses rebuild an
 * instance by calling the protected Parcel constructor, which reads fields in the same order that
 * writeToParcel writes them.
 */
package jp.co.prilelor.ridsso.view;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.prilelor.ridsso.RSOClientParam;

/**
 * ログインセッション
 * ログイン認証のパラメーターを永続化するためのクラス。
 */
public abstract class RSOLoginSession implements Parcelable {

    private RSOClientParam clientParam;
    private String thumbprint;
    private Uri baseAuthZRequestUri;
    private String codeVerifier;

    /**
     * A null client parameter is rejected here, which is what lets getClientParam be marked
     * non-null for instances built this way.
     */
    protected RSOLoginSession(@NonNull RSOClientParam ssoClientParam){
        if(ssoClientParam == null){
            throw new IllegalArgumentException("Should be set SSO parameter.");
        }
        this.clientParam = ssoClientParam;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.clientParam, flags);
        dest.writeString(this.thumbprint);
        dest.writeString(this.codeVerifier);
        // The URI is written as a string and parsed back into a Uri on read, so
        // setBaseAuthZRequestUri must have been called before parceling.
        dest.writeString(this.baseAuthZRequestUri.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must follow the write order exactly: client parameters, thumbprint, code verifier,
     * then the URI string.
     */
    protected RSOLoginSession(Parcel in){
        this.clientParam = in.readParcelable(RSOClientParam.class.getClassLoader());
        this.thumbprint = in.readString();
        this.codeVerifier = in.readString();
        this.baseAuthZRequestUri = Uri.parse(in.readString());
    }

    public @NonNull RSOClientParam getClientParam(){
        return this.clientParam;
    }

    public @Nullable String getThumbprint() {
        return thumbprint;
    }

    public void setThumbprint(String thumbprint) {
        this.thumbprint = thumbprint;
    }

    public void setCodeVerifier(String codeVerifier) {
        this.codeVerifier = codeVerifier;
    }

    public String getCodeVerifier() {
        return codeVerifier;
    }

    public void setBaseAuthZRequestUri(Uri baseAuthZRequestUri){
        this.baseAuthZRequestUri = baseAuthZRequestUri;
    }

    public Uri getBaseAuthZRequestUri(){
        return this.baseAuthZRequestUri;
    }

}
