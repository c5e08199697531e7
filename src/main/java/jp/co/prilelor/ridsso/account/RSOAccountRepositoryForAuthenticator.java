/*
 * Reads and writes what the authenticator keeps in AccountManager for the fixed account type: it
 * checks that an account exists, registers it explicitly with visibility settings, removes it, and
 * stores an encrypted login hint. The login hint is kept as an auth token holding Base64 text of
 * RSA ciphertext. setLoginHint encrypts it with OAEP SHA-256 under the public key, and
 * getLoginHint reverses this with the private key from RSOKeyPair. If OAEP decryption throws
 * IllegalBlockSizeException, the stored bytes are retried with PKCS#1 padding; on success they are
 * rewritten in the OAEP form, so later reads take the direct path.
 */
package jp.co.prilelor.ridsso.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.co.prilelor.ridsso.internal.Logger;
import jp.co.prilelor.ridsso.internal.key.RSOKeyPair;
import jp.co.prilelor.ridsso.utils.Base64Utils;
import jp.co.prilelor.ridsso.utils.CipherUtils;

public class RSOAccountRepositoryForAuthenticator {
    private static final String TAG = "RSOAccountRepositoryForAuthenticator";

    /**
     * ログインヒントを暗号化するアルゴリズム。
     * 旧形式のログインヒントはRSA/ECB/PKCS1Paddingで暗号化されている。
     */
    private static final String CIPHER_ALGORITHM_TO_LOGIN_HINT_OVER_M =
            "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    /**
     * Used only by existingLoginHintConversion, to read hints written in the older format.
     */
    private static final String CIPHER_ALGORITHM_TO_LOGIN_HINT_UNDER_M =
            "RSA/ECB/PKCS1Padding";

    private AccountManager accountManager;

    public RSOAccountRepositoryForAuthenticator(Context context){
        accountManager = AccountManager.get(context);
    }

    /**
     * AccountManagerより、引数をもとにアカウントが存在するかを確認する。
     *
     * @param account
     * @return アカウントが存在している場合はtrue, しない場合はfalse
     */
    public boolean exist(Account account) {
        // アカウントが存在するかを確認する
        Account[] accounts = accountManager.getAccountsByType("jp.co.solnevan");
        // Matches on type and name together and returns false when no accounts of the fixed type
        // exist.
        for (int i = 0, len = accounts.length; i < len; i++) {
            if (accounts[i].type.equals(account.type) && accounts[i].name.equals(account.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * AccountManagerに保存されたログインヒントを復号して取得
     *
     * @param account ログインヒントを保持してるアカウントのインスタンス
     * @param keyPair 暗号化されている、ログインヒントを解除するための秘密鍵を取得するインスタンス
     * @return ログインヒントを取得できた場合は文字列を返却。保存されていない場合はnullを返却。
     */
    public String getLoginHint(Account account, RSOKeyPair keyPair)
            throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException {
        // peekAuthToken reads only the cached token and does not call the authenticator; a null or
        // empty value means no hint was set, and null is returned.
        String loginHintWireString = accountManager.peekAuthToken(account,
                "authTokenType_loginHint");
        if (TextUtils.isEmpty(loginHintWireString)) {
            // ログインヒントは取得されていないため、nullを返却
            return null;
        }
        byte[] encryptedLoginHint;
        try {
            // A decoding failure is logged and rethrown as an unchecked IllegalArgumentException,
            // which is outside the declared exceptions.
            encryptedLoginHint = Base64Utils.decodeBase64(loginHintWireString);
        } catch (IllegalArgumentException e) {
            Logger.d(TAG, "Can not Base64 decode login_hint. see android.util.Base64#decode()."
                    , e);
            throw new IllegalArgumentException(
                    "Can not Base64 decode login_hint. see android.util.Base64#decode().", e);
        }

        byte[] loginHintBytes;
        try {
            loginHintBytes = CipherUtils.decrypt(encryptedLoginHint, getLoginHintAlgorithm(),
                    keyPair.getPrivateKey());
        } catch (IllegalBlockSizeException e) {
            // IllegalBlockSizeException leads to the older-format attempt; if that also fails, the
            // original exception is wrapped in a RuntimeException, while BadPaddingException and
            // InvalidKeyException reach the caller unchanged.
            loginHintBytes = existingLoginHintConversion(account, keyPair, encryptedLoginHint);
            if (loginHintBytes == null) {
                throw new RuntimeException(e);
            }
        } catch (NoSuchPaddingException | NoSuchAlgorithmException |
                InvalidAlgorithmParameterException e) {
            // IllegalBlockSizeException以外は利用している暗号アルゴリズム自体に問題があるため想定外となる。
            throw new RuntimeException(e);
        }
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
        return new String(loginHintBytes);
    }

    /**
     * ログインヒントを暗号化してAccountManagerに設定。
     *
     * @param loginHintString はログインヒントの文字列を指定。
     */
    public void setLoginHint(Account account, String loginHintString, RSAPublicKey publicKey)
            throws InvalidKeyException, BadPaddingException, NoSuchAlgorithmException,
            IllegalBlockSizeException, NoSuchPaddingException, IllegalArgumentException,
            InvalidAlgorithmParameterException {

        // Writes always use the current algorithm, so every hint stored through this method is in
        // the OAEP form.
        byte[] encryptedValue = CipherUtils.encrypt(loginHintString, getLoginHintAlgorithm(),
                publicKey);
        String encryptedBase64Value = Base64Utils.encodeBase64(encryptedValue);
        // Stores the Base64 ciphertext as the cached auth token that getLoginHint later reads
        // through peekAuthToken.
        accountManager.setAuthToken(account,
                "authTokenType_loginHint",
                encryptedBase64Value);
    }

    /**
     * アカウントマネージャのストアに登録
     *
     * @param account
     * @return true: 登録処理が成功
     */
    public boolean addAccountExplicitly(Account account){
        // AccountManager returns false when the account already exists or cannot be added, and
        // visibility is set only after a successful add.
        boolean result = accountManager.addAccountExplicitly(account, null, null);
        if (!result) {
            return false;
        }

        // レガシーなパッケージに対するアカウントの可視性を設定する
        accountManager.setAccountVisibility(account, AccountManager.PACKAGE_NAME_KEY_LEGACY_VISIBLE,
                AccountManager.VISIBILITY_VISIBLE);
        // Together with the previous call, this makes the account visible to packages that have no
        // per-package visibility entry, whichever legacy key applies to them.
        accountManager.setAccountVisibility(account, AccountManager.PACKAGE_NAME_KEY_LEGACY_NOT_VISIBLE,
                AccountManager.VISIBILITY_VISIBLE);
        return true;
    }

    public void requestRemoveAccount(
            final Account account,
            final RSOAccountRepository.Callbacks<Boolean> callbacks
    ){
        // Removes the account directly through AccountManager; a false result becomes an
        // AuthenticatorException passed to onFailure.
        accountManager.removeAccount(account,
                new AccountManagerCallback<Boolean>() {
                    public void run(AccountManagerFuture<Boolean> future)  {
                        boolean success;
                        try {
                            success = future.getResult();
                        } catch (OperationCanceledException | IOException |
                                AuthenticatorException e) {
                            callbacks.onFailure(e);
                            return;
                        }
                        if (success) {
                            callbacks.onSuccess(true);
                        } else {
                            callbacks.onFailure(new AuthenticatorException("result is false."));
                        }
                    }
                }, null);
    }

    /**
     * 旧バージョンのアルゴリズムで暗号化された既存のログインヒントを暗号し直す。
     *
     * @param account
     * @param keyPair
     * @param encryptedLoginHint
     * @return 失敗したらnullを返却。成功したらログインヒントのバイト列を返却。
     */
    private byte[] existingLoginHintConversion(Account account, RSOKeyPair keyPair,
            byte[] encryptedLoginHint) {
        // Any failure, whether in the older-format decryption or in the re-encryption, returns
        // null.
        byte[] decryptedLoginHint = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_TO_LOGIN_HINT_UNDER_M);
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivateKey());
            decryptedLoginHint = cipher.doFinal(encryptedLoginHint);
            // Rewrites the hint with the current algorithm, so the next getLoginHint decrypts it
            // on the direct path.
            setLoginHint(account, new String(decryptedLoginHint), keyPair.getPublicKey());
        } catch (Exception e) {
            return null;
        }
        return decryptedLoginHint;
    }

    /**
     * This single method sets the algorithm used for every write and for the first decryption
     * attempt on read.
     */
    private String getLoginHintAlgorithm() {
        return CIPHER_ALGORITHM_TO_LOGIN_HINT_OVER_M;
    }
}
