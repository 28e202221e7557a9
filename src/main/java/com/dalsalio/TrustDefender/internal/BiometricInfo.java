package com.dalsalio.TrustDefender.internal;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Collects information about any biometric-based security on the device. Currently this will primarily be fingerprint
 * information.
 */
public class BiometricInfo {
    public static final String TAG = Logger2.getTag(BiometricInfo.class);

    /**
     * Collects information about any biometric-based security on the device. The following characters can be present
     * in the strings returned:
     * <table>
     *     <caption>Biometric/keyguard flags</caption>
     *     <thead>
     *         <tr>
     *             <th>Letter/Flag</th>
     *             <th>Meaning</th>
     *         </tr>
     *     </thead>
     *     <tbody>
     *         <tr>
     *             <td align="center"><b>B</b></td>
     *             <td>Fingerprint hardware detected.</td>
     *         </tr>
     *         <tr>
     *             <td align="center"><b>C</b></td>
     *             <td>Fingerprints are enrolled.</td>
     *         </tr>
     *         <tr>
     *             <td align="center"><b>D</b></td>
     *             <td>Keyguard secure.</td>
     *         </tr>
     *     </tbody>
     * </table>
     *
     * @param context the context
     * @return a string containing Biometric security flags
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static String getSecurityFlags(Context context) {
        // Starts empty, so a device with no fingerprint hardware and no secure keyguard yields ""
        // and never null. Letters are only appended, always in the order B, C, D.
        String bSecInfo = "";

        // A SecurityException from either service lookup or query stops the remaining checks but
        // keeps letters already appended, so a partial result such as "B" is possible.
        try {
            Object fingerprintService = context.getSystemService(Context.FINGERPRINT_SERVICE);
            if ((fingerprintService != null) && (fingerprintService instanceof FingerprintManager)) {
                FingerprintManager fingerprintManager = (FingerprintManager) fingerprintService;
                if (fingerprintManager.isHardwareDetected()) {
                    bSecInfo += "B";
                    // Enrollment is only asked once hardware is detected, so "C" never appears
                    // without "B".
                    if (fingerprintManager.hasEnrolledFingerprints()) {
                        bSecInfo += "C";
                    }
                }
            }

            // The keyguard check does not depend on the fingerprint result, so "D" can appear
            // alone.
            Object keyguardService = context.getSystemService(Context.KEYGUARD_SERVICE);
            if ((keyguardService != null) && (keyguardService instanceof KeyguardManager)) {
                if (((KeyguardManager) keyguardService).isDeviceSecure()) {
                    bSecInfo += "D";
                }
            }
        } catch (SecurityException ignored) {}

        return bSecInfo;
    }
}
