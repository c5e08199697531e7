/*
 * Fallback delegator for token types the dispatcher does not recognise; it always answers with an
 * unsupported-operation error bundle.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

class AuthTokenUnknownDelegator extends AbstractAuthenticatorDelegator implements AuthenticatorDelegator {
    AuthTokenUnknownDelegator(Context context) {
        super(context);
    }

    @Override
    public Bundle getResultBundle() {
        final Bundle result = new Bundle();
        putErrorBundle(result, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "unknown authTokenType.");
        return result;
    }
}
