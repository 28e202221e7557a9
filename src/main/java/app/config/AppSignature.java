/*
 * Computes an MD5 digest over the app's own signing certificates and offers two static helpers for
 * package data. The constructor runs computeSignatureDigest once and stores the result in
 * digestBytes, and the same call fills packageName. The digest is built in order: the MD5 of the
 * UTF-8 package name gives a 16-byte key; PackageManager supplies the signer list (signingInfo on
 * API 28 and later, signatures before); then each signer's bytes are fed into a second MD5. Most
 * failures along the way return null instead of throwing.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppSignature {
    public String packageName = null;
    /**
     * Null when any step of the computation failed.
     */
    public byte[] digestBytes = null;

    public AppSignature(Context context, boolean obfuscate) {
        byte[] digest = this.computeSignatureDigest(context, obfuscate);
        this.digestBytes = digest;
    }

    /**
     * Returns null when context, package manager or package name is missing, when the key or the
     * signer list is empty, or when a signer's bytes are empty or throw. Otherwise returns the
     * 16-byte MD5 of all signers in order.
     */
    public final byte[] computeSignatureDigest(Context context, boolean obfuscate) {
        PackageInfo info;
        byte[] digest = null;

        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        this.packageName = context.getPackageName();
        if (TextUtils.isEmpty(this.packageName)) {
            return null;
        }

        byte[] keyData = null;
        byte[] packageNameData = null;
        if (!TextUtils.isEmpty(this.packageName)) {
            try {
                packageNameData = this.packageName.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (packageNameData != null && packageNameData.length > 0) {
                MessageDigest keyDigest = null;
                try {
                    keyDigest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (keyDigest != null) {
                    try {
                        keyDigest.update(packageNameData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return null;
                    }
                    // An MD5 output is always 16 bytes, which the j % 16 index below relies on.
                    keyData = keyDigest.digest();
                }
            }
        }

        if (keyData == null || keyData.length <= 0) {
            return null;
        }
        try {
            // GET_SIGNING_CERTIFICATES and signingInfo exist only from API 28; older levels must
            // use GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= 28) {
                info = packageManager.getPackageInfo(this.packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                info = packageManager.getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES);
            }

        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            info = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            info = null;
        } catch (Throwable ex) {
            ex.printStackTrace();
            info = null;
        }

        if (info == null) {
            return null;
        }

        Signature[] signatures = null;
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo signingInfo = info.signingInfo;
            if (signingInfo == null) {
                return null;
            }
            // getApkContentsSigners returns the signers of the installed APK's current contents.
            signatures = signingInfo.getApkContentsSigners();
        } else {
            signatures = info.signatures;
        }

        if (signatures == null) {
            return null;
        }

        if (signatures.length <= 0) {
            return null;
        }

        MessageDigest digestInfo = null;
        try {
            digestInfo = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (digestInfo == null) {
            return null;
        }

        // Set to false at the first empty or failing signer. No digest is then produced, so a
        // partial signer list never yields a result.
        boolean allValid = true;
        byte[] sigBytes = null;
        for(int i = 0; i < signatures.length; ++i) {
            try {
                sigBytes = signatures[i].toByteArray();
                if (sigBytes == null || sigBytes.length <= 0) {
                    allValid = false;
                    break;
                }
                if (obfuscate) {
                    // the package-name digest is XORed into a fresh buffer of the signature's length
                    sigBytes = new byte[sigBytes.length];

                    for(int j = 0; j < sigBytes.length; ++j) {
                        // Cycles through the 16 key bytes. Example: buffer byte 17 uses
                        // keyData[1].
                        int idx = j % 16;
                        sigBytes[j] = (byte)(keyData[idx] ^ sigBytes[j]);
                    }
                }
                digestInfo.update(sigBytes);
                sigBytes = null;

            } catch (Exception ex) {
                ex.printStackTrace();
                allValid = false;
                break;
            }
        }

        try {
            if (allValid) {
                // digest() finishes the hash and resets digestInfo.
                digest = digestInfo.digest();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return digest;
    }

    /**
     * Stores l under a fixed key in a private preferences file and returns true once an editor is
     * obtained. apply queues an asynchronous write, and commit then writes synchronously, so the
     * value is persisted when the method returns.
     */
    public static boolean saveInstallTime(Context context, long l) {
        boolean saved = false;
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("lm_52af7d96", 0);
        if (prefs == null) {
            return false;
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor == null) {
                return false;
            } else {
                saved = true;
                editor.putLong("lm_9a0f3f5e", l);
                editor.apply();
                editor.commit();
                return saved;
            }
        }
    }

    /**
     * Returns the package's lastUpdateTime in milliseconds, or 0 if the lookup throws. context
     * must not be null, because getPackageName is called outside the try.
     */
    public static long getLastUpdateTime(Context context) {
        String pkgName = context.getPackageName();
        long startTime = 0L;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            startTime = info.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startTime;
    }
}
