/*
 * Makes sure the AndroidKeyStore holds the key pair and hands it to the caller. doInBackground
 * optionally deletes the stored key, generates a new one if none exists, and loads the pair,
 * turning any caught exception into a Failure result. onPostExecute then calls onError or
 * onSuccess on the callbacks. Each step stops at its first failure, so at most one callback runs
 * per execution.
 */
package jp.co.prilelor.ridsso.internal.key;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class RSOKeyGeneratorAsyncTask extends AsyncTask<Void, Void, RSOKeyGeneratorAsyncTask.Result> {
    private static final String TAG = RSOKeyGeneratorAsyncTask.class.getSimpleName();

    private Callbacks callbacks;
    private Context context;
    private final boolean needRefreshKey;

    public RSOKeyGeneratorAsyncTask(Context context, Callbacks callbacks, boolean needRefreshKey) {
        // Keeps the application context rather than the one passed in, so the task does not hold
        // on to the caller's context.
        this.context = context.getApplicationContext();
        this.callbacks = callbacks;
        this.needRefreshKey = needRefreshKey;
    }

    @Override
    protected RSOKeyGeneratorAsyncTask.Result doInBackground(Void... voids) {
        // A new repository per run, so its cached pair never outlives one execution.
        RSOKeyRepository repository = new RSOKeyRepository();
        try {
            repository.initialize();
            // When needRefreshKey is true the existing entry is deleted first, so the existence
            // check below fails and a fresh pair is generated.
            if (needRefreshKey) {
                repository.deleteKey();
            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            return new Result.Failure(e);
        }

        boolean existKey;
        try {
            existKey = repository.existKey();
        } catch (IllegalStateException | KeyStoreException e) {
            return new Result.Failure(e);
        }
        if (!existKey) {
            // 鍵がキーストアに存在しなければ新規作成
            RSOKeyGenerator keyGenerator = new RSOKeyGenerator(context);
            try {
                keyGenerator.generate();
            } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
                return new Result.Failure(e);
            }
        }

        RSOKeyPair keyPair;
        try {
            keyPair = repository.getKeyPair();
        } catch (IllegalStateException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException e) {
            return new Result.Failure(e);
        }
        // getKeyPair returns null when the alias is still missing after generation; that case is
        // reported as a failure instead of a null success.
        if (keyPair == null) {
            return new Result.Failure(new IllegalStateException("not exist key pair."));
        }

        return new Result.Success(keyPair);
    }

    /**
     * Runs on the main thread with the value from doInBackground; callbacks must not be null.
     */
    @Override
    protected void onPostExecute(Result result) {
        if (result instanceof Result.Failure) {
            callbacks.onError(((Result.Failure) result).throwable);
        } else if (result instanceof Result.Success) {
            callbacks.onSuccess(((Result.Success) result).keyPair);
        }
    }

    /**
     * Result of doInBackground: a Success carrying the key pair or a Failure carrying the
     * exception that stopped it.
     */
    interface Result {
        class Success implements RSOKeyGeneratorAsyncTask.Result {
            final RSOKeyPair keyPair;

            Success(RSOKeyPair keyPair) {
                this.keyPair = keyPair;
            }
        }

        class Failure implements RSOKeyGeneratorAsyncTask.Result {
            final Throwable throwable;

            Failure(Throwable throwable) {
                this.throwable = throwable;
            }

        }
    }

    public interface Callbacks {
        void onError(Throwable error);

        void onSuccess(RSOKeyPair keyPair);
    }
}
