/*
 * Callback pair that receives a screen flow's success bundle or failure throwable from
 * RSOScreenEvent.
 */
package jp.co.prilelor.ridsso.account.event;

import android.os.Bundle;

public interface RSOScreenEventObserver {
    void onSuccess(Bundle bundle);
    void onError(Throwable e);
}
