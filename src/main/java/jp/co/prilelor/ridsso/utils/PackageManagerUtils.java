/*
 * Reads the signing certificate of an installed package through PackageManager and turns its
 * SHA-256 digest into colon-separated upper-case hex text. The class holds no state and has a
 * private constructor, so it is used only through its static method.
 */
package jp.co.prilelor.ridsso.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * インストール済みアプリの情報です。
 */
public class PackageManagerUtils {

    private PackageManagerUtils() {
    }

    /**
     * SHA-256 fingerprint of the first signing certificate of packageName, written as upper-case
     * hex pairs joined by ':' (as keytool shows it). Null when the package is unknown or has no
     * signature.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getCertificateHash(Context context, String packageName) {
        // A null package name returns null before the PackageManager is asked.
        if (packageName == null) {
            return null;
        }
        Signature[] signatures;
        try {
            PackageManager pm = context.getPackageManager();
            // From API 28 the signers come from GET_SIGNING_CERTIFICATES via signingInfo, and
            // older versions read the signatures array from GET_SIGNATURES. Either path may leave
            // signatures null, which the check below handles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed, or is not visible to this app, gives null instead
            // of an exception.
            return null;
        }
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        byte[] hash;
        try {
            // Only the first signer is hashed, so a package with several signers yields one
            // fingerprint.
            hash = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a MessageDigest algorithm every Java platform must provide, so this wraps
            // a checked exception that is not expected to occur.
            throw new IllegalStateException(e);
        }
        StringBuilder text = new StringBuilder();
        for (byte b : hash) {
            if (text.length() > 0) {
                text.append(':');
            }
            // b & 0xff maps the signed byte to 0..255, so byte -1 prints "FF". The 32 digest bytes
            // give 64 hex digits plus 31 colons, 95 characters in all.
            text.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return text.toString();
    }
}
