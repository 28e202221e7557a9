/*
 * Parses and formats phone numbers with libphonenumber's shared PhoneNumberUtil. parseNumber reads
 * a number as international. formatNumber prefixes a country calling code when one is given and
 * uses the SIM's country to resolve local numbers, returning the international form.
 */
package app.user.recommend.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.context.AppState;
import app.log2.CommonStrings;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneNumbers {

    public static PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    // contact query projections and selection arguments
    static {
        String[] timestampProjection = new String[]{"_id", "display_name", "contact_last_updated_timestamp"};
        String[] phoneSelectionArgs = new String[]{"1"};
        String[] updatedProjection = new String[]{"_id", "display_name", "contact_last_updated_timestamp"};
        String[] timestampSelectionArgs = new String[]{"1", ""};
        String[] idNameProjection = new String[]{"_id", "display_name"};
    }

    public static Phonenumber.PhoneNumber parseNumber(String pureNum) {
        // A '+' is prepended when missing so the digits are read as an international number
        // carrying its own country code.
        if (!pureNum.startsWith("+")) {
            pureNum = CommonStrings.concatStrings("+", pureNum);
        }
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneUtil.parse(pureNum, "");
        } catch (NumberParseException e) {
            // Parse failures are only logged, so callers get null for input that is not a valid
            // number.
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public static String formatNumber(String ccc, String phone) {
        String phoneNumberFormat = "";
        // Example: ccc "1" and phone "6505550100" become "+16505550100", which formats as "+1
        // 650-555-0100".
        if (!TextUtils.isEmpty(ccc)) {
            phone = CommonStrings.concatThree("+", ccc, phone);
        }
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneUtil.parseAndKeepRawInput(phone, getCountryIso());
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        // An unparseable number leaves the result as the initial empty string.
        if (phoneNumber != null) {
            phoneNumberFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        return phoneNumberFormat;
    }

    private static String getCountryIso() {
        String iso = "";
        TelephonyManager telephonyManager = (TelephonyManager) AppState.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            iso = telephonyManager.getSimCountryIso();
            // Uppercased because libphonenumber region codes are uppercase two-letter codes; when
            // the telephony service is missing, the initial empty value is returned.
            if (iso != null && !TextUtils.isEmpty(iso)) {
                iso = iso.toUpperCase();
            }
        }
        return iso;
    }

}
