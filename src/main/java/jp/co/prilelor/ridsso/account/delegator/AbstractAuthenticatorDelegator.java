/*
 * Base for the authenticator delegators. It holds the context, a handler on the main looper for
 * posting toasts from any thread, and a helper that writes the AccountManager error code and
 * message keys into a result bundle.
 */
package jp.co.prilelor.ridsso.account.delegator;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

abstract class AbstractAuthenticatorDelegator {

  protected static final String TAG = AbstractAuthenticatorDelegator.class.getSimpleName();
  protected static final String LOG_PREFIX = "[Authenticator] ";

  private Handler handler;

  protected Context context;

  AbstractAuthenticatorDelegator(Context context) {
    this.context = context;
    // Binding to the main looper lets postShowToast be called from a worker or binder thread,
    // because Toast must be shown on a thread with a looper.
    this.handler = new Handler(context.getMainLooper());
  }

  void postShowToast(final CharSequence msg) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
      }
    });
  }

  public void putErrorBundle(Bundle result, int errorCode, String errorMessage) {
    result.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
    result.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
  }

}
