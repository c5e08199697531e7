/*
 * Login session for a client flow, extending RSOLoginSession with the chosen account, a login hint
 * and a flag set by package code. The helper's flow owner passes it to the caller on success or
 * failure. Parcel form holds the parent's data followed by the login hint.
 */
package jp.co.prilelor.ridsso.view.clientflow;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.view.RSOLoginSession;

public class RSOClientFlowSession extends RSOLoginSession {

    private Account account;
    private String loginHint;
    private boolean ssoSdk;

    /**
     * Package-private; the login hint starts null and is filled in later with setLoginHint.
     */
    RSOClientFlowSession(RSOClientParam ssoClientParam, Account account) {
        super(ssoClientParam);
        this.account = account;
    }

    /**
     * Reads must follow writeToParcel's order: parent data first, then the login hint.
     */
    private RSOClientFlowSession(Parcel parcel) {
        super(parcel);
        loginHint = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(loginHint);
    }

    public String getLoginHint() {
        return loginHint;
    }

    public void setLoginHint(String loginHint) {
        this.loginHint = loginHint;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    boolean isSsoSdk() {
        return ssoSdk;
    }

    /**
     * The flag can only be set, never cleared.
     */
    void setSsoSdkFlag() {
        ssoSdk = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds sessions through the private Parcel constructor.
     */
    public static final Parcelable.Creator<RSOClientFlowSession> CREATOR = new Parcelable.Creator<RSOClientFlowSession>() {
        @Override
        public RSOClientFlowSession createFromParcel(Parcel in) {
            return new RSOClientFlowSession(in);
        }

        @Override
        public RSOClientFlowSession[] newArray(int size) {
            return new RSOClientFlowSession[size];
        }
    };
}
