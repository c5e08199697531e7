/*
 * Common contract for the per-token-type handlers: each returns a complete result or error bundle.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.os.Bundle;

interface AuthenticatorDelegator {
    Bundle getResultBundle();
}
