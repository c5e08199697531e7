/*
 * Hands the outcome of a screen flow to registered observers through a single process-wide
 * instance. requestSuccess and requestError post a message from a short-lived thread to a Handler.
 * The Handler's callback then calls every observer's onSuccess or onError on the Handler's looper
 * thread. The observer list is copy-on-write, so observers may be added or removed during a
 * notification loop without affecting that loop.
 */
package jp.co.prilelor.ridsso.account.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

public class RSOScreenEvent {
    private final static int REQUEST_SUCCESS = 1;
    private final static int REQUEST_ERROR = 2;
    private static RSOScreenEvent instance;
    private CopyOnWriteArrayList<RSOScreenEventObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Handler(Callback) binds to the looper of the thread that builds the singleton. The first
     * getInstance call must therefore run on a thread with a looper, otherwise construction
     * throws.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    final Bundle successBundle = (Bundle) msg.obj;
                    for (RSOScreenEventObserver observer : getObservers()) {
                        // 正常終了トークンの受信を通知
                        observer.onSuccess(successBundle);
                    }
                    break;
                case REQUEST_ERROR:
                    final Throwable error = (Throwable) msg.obj;
                    for (RSOScreenEventObserver observer : getObservers()) {
                        // 異常終了を通知
                        observer.onError(error);
                    }
                    break;
            }
            // Returning false passes the message on to the Handler's own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    private RSOScreenEvent() {
    }

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls cannot
     * create two instances.
     */
    public static synchronized RSOScreenEvent getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new RSOScreenEvent();
        return instance;
    }

    private CopyOnWriteArrayList<RSOScreenEventObserver> getObservers() {
        return observers;
    }

    public void addObserver(final RSOScreenEventObserver observer) {
        observers.add(observer);
    }

    public void remove(final RSOScreenEventObserver observer) {
        observers.remove(observer);
    }

    public void requestSuccess(final Bundle bundle) {
        // The extra thread only sends the message. Observers still run on the Handler's looper
        // thread, so callers may invoke this from any thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Message message = Message.obtain();
                message.what = REQUEST_SUCCESS;
                message.obj = bundle;
                handler.sendMessage(message);
            }
        }).start();
    }

    public void requestError(final Throwable throwable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Message message = Message.obtain();
                message.what = REQUEST_ERROR;
                message.obj = throwable;
                handler.sendMessage(message);
            }
        }).start();
    }
}
