/*
 * Reads a package's signing certificate and returns its hash and issuer. getSignaturesOfPackage
 * fetches the package signatures through the crash handler's application context and passes them
 * to certificateInfo. certificateInfo parses only the first signature as an X.509 certificate, and
 * md5Hex turns the certificate's Base64 text into a hex digest.
 */
package app.signature.verify;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import crash.report.CrashHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * @Desc: signature
 */
public class SignatureHelper {
    /**
     * Writes two lowercase hex digits per digest byte, giving 32 characters: & 0xFF maps byte -1
     * to 255 ("ff"), and values under 16 get a leading zero, so 10 becomes "0a". Returns null if
     * MD5 is unavailable.
     */
    public String md5Hex(byte[] bytes) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuffer hexValue = new StringBuffer();
            md5.reset();
            md5.update(bytes);
            byte[] md5Bytes = md5.digest();

            for (byte md5Byte : md5Bytes) {
                int val = ((int) md5Byte) & 0xFF;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
                hexValue.append("");
            }
            return hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns null when the package manager is missing or the package name is not installed.
     */
    public String[] getSignaturesOfPackage(String pkgName) {
        PackageManager localPackageManager = CrashHandler.getDependence().getContext().getApplicationContext().getPackageManager();
        if (localPackageManager == null)
            return null;
        try {
            PackageInfo info = localPackageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            return certificateInfo(info.signatures);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {

        }
        return null;
    }

    /**
     * get the signing certificate info.
     */
    public String[] certificateInfo(Signature[] signatures) {
        // Only the first signature is used; an empty array, a null first entry or empty bytes all
        // give null.
        if (signatures.length == 0)
            return null;
        else if (signatures[0] == null)
            return null;

        byte[] result = signatures[0].toByteArray();
        if (result.length <= 0)
            return null;
        // [0]: cert md5, [1]: issuer
        final String[] certificateInfo = new String[2];
        InputStream input = new ByteArrayInputStream(result);
        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X509");
            final X509Certificate cert = (X509Certificate) cf
                    .generateCertificate(input);
            // The digest is taken over the ASCII bytes of the Base64 text (flag 2 is
            // Base64.NO_WRAP, so no line breaks), not over the raw DER bytes.
            certificateInfo[0] = md5Hex(Base64.encodeToString(cert.getEncoded(), 2).getBytes());
            certificateInfo[1] = cert.getIssuerDN().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return certificateInfo;
    }


}
