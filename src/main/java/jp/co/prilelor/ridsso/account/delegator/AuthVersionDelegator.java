/*
 * Answers a version request with a bundle holding the fixed integer 32 under
 * baseAuthenticatorVersionInt, with no error entries.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.content.Context;
import android.os.Bundle;

class AuthVersionDelegator extends AbstractAuthenticatorDelegator implements AuthenticatorDelegator {
    AuthVersionDelegator(Context context) {
        super(context);
    }

    @Override
    public Bundle getResultBundle() {
        final Bundle result = new Bundle();
        result.putInt("baseAuthenticatorVersionInt", 32);
        return result;
    }
}
