/*
 * Hosts a single authenticator created in onCreate and returns its binder from onBind, so each
 * bind to this service reaches that one instance.
 */
package jp.co.prilelor.ridsso.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RSOAccountAuthenticatorService extends Service {
    private RSOAccountAuthenticator authenticator;
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        authenticator = new RSOAccountAuthenticator(this);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
