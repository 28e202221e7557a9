/*
 * Builds the encrypted preferences store by choosing where the AES secret comes from, wrapping it
 * in AESEncryptDecrypt and handing that cipher, with a private preferences file, to
 * SecureSharedPreferences. Below API 23, or once an rsa_public record exists in the plain
 * preferences, SecretKeyFactory loads the secret from those plain preferences through an RSA
 * helper. Otherwise the secret comes straight from the Android keystore. Any exception thrown
 * during this setup is caught and replaced by InsecureEncryptDecrypt rather than propagated.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import dagger.internal.Preconditions;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.snapchat.kit.sdk.core.security.AESEncryptDecrypt;
import com.snapchat.kit.sdk.core.security.EncryptDecryptAlgorithm;
import com.snapchat.kit.sdk.core.security.InsecureEncryptDecrypt;
import com.snapchat.kit.sdk.core.security.RSAEncryptDecrypt;
import com.snapchat.kit.sdk.core.security.SecretGenerationResult;
import com.snapchat.kit.sdk.core.security.SecretKeyFactory;
import com.snapchat.kit.sdk.core.security.SecureSharedPreferences;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.SecretKey;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecureSharedPreferencesProvider implements Factory<SecureSharedPreferences> {
  private final SnapKitModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SecureSharedPreferencesProvider(
      SnapKitModule module,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SecureSharedPreferences get() {
    Context context = module.context;
    Gson gson = gsonProvider.get();
    SharedPreferences sharedPreferences = sharedPreferencesProvider.get();
    // A private file separate from the plain preferences holds the encrypted entries; it is the
    // file cleared below when a new secret is produced.
    SharedPreferences secureSharedPrefs = context.getSharedPreferences(
        "com.snapchat.connect.sdk.secureSharedPreferences", Context.MODE_PRIVATE);
    EncryptDecryptAlgorithm encryptDecryptAlgorithm;

    try {
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      // Passing null loads the Android keystore without an input stream. Any failure here lands in
      // the catch blocks below.
      keyStore.load(null);

      SecretGenerationResult secretGenerationResult;

      // Secrets come from the keystore on API 23+ unless an RSA public key is already stored;
      // otherwise they are kept in shared preferences, encrypted with the RSA key.
      boolean isUsingSecretsFromSharedPref = false;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || sharedPreferences.contains("rsa_public")) {

        String publicParamString = sharedPreferences.getString("rsa_public", null);
        RSAEncryptDecrypt.PublicKeyParams previousPublicKeyParams;
        try {
          // Gson returns null for a null string, so a missing record, as on a first run below API
          // 23, yields null. Malformed JSON is mapped to null too.
          previousPublicKeyParams = gson.fromJson(publicParamString, RSAEncryptDecrypt.PublicKeyParams.class);
        } catch(JsonParseException e) {
          previousPublicKeyParams = null;
        }

        RSAEncryptDecrypt rsaEncryptDecrypt = new RSAEncryptDecrypt(keyStore, context, previousPublicKeyParams);
        // True when the helper's current key parameters differ from the stored ones, including
        // when nothing usable was stored. Example: first run below API 23, stored is null and
        // current is non-null, so the flag is true and the record is written.
        isUsingSecretsFromSharedPref = !rsaEncryptDecrypt.getPublicKeyParams().equals(previousPublicKeyParams);

        if (isUsingSecretsFromSharedPref) {
          // update the stored public key information to match the current key
          sharedPreferences.edit().putString("rsa_public",
              gson.toJson(rsaEncryptDecrypt.getPublicKeyParams())).apply();
        }
        // The record write above happens before this call, so it stays in place even if this call
        // throws and the insecure fallback is used.
        secretGenerationResult = SecretKeyFactory.getFromSharedPreferences(sharedPreferences, rsaEncryptDecrypt, isUsingSecretsFromSharedPref);
      } else {
        secretGenerationResult = SecretKeyFactory.getFromKeyStore(keyStore);
      }

      // Existing entries in the encrypted file were written under an earlier secret, so they are
      // cleared whenever a new secret is produced.
      if (secretGenerationResult.isNewSecret()) {
        secureSharedPrefs.edit().clear().apply();
      }

      SecretKey secret = secretGenerationResult.getSecretKey();
      encryptDecryptAlgorithm = new AESEncryptDecrypt(secret, gson);
    } catch(KeyStoreException
        |NoSuchAlgorithmException
        |NoSuchProviderException
        |UnrecoverableEntryException
        |InvalidAlgorithmParameterException
        |IOException
        |JsonParseException
        |CertificateException
        |IllegalArgumentException
        |IllegalStateException ke) {
      // Key and parsing failures still yield a working store, using InsecureEncryptDecrypt. The
      // encrypted file is not cleared on this path.
      encryptDecryptAlgorithm = new InsecureEncryptDecrypt();
    } catch (Exception e) {
      encryptDecryptAlgorithm = new InsecureEncryptDecrypt(); // catch for any other exception thrown during secret generation
    }

    SecureSharedPreferences secureSharedPreferences = new SecureSharedPreferences(secureSharedPrefs, encryptDecryptAlgorithm, gson);
    Preconditions.checkNotNull(secureSharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
    return secureSharedPreferences;
  }
}
