/*
 * Collects query parameters in a HashMap, optionally seeded from CommonsSDK's common parameters,
 * and renders them after the base URL. sign() hashes the current parameters, so it must run after
 * the last putParam. A later put leaves sig stale, and a second sign() also hashes the old sig.
 * buildSortedQuery feeds sign(), and joinDecodedValues walks the same key order but leaves out the
 * keys.
 */
package app.share;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.util.HashUtils;

import com.app.live.utils.CommonsSDK;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SignedUrlBuilder {
    public String baseUrl;
    public HashMap<String, String> params = new HashMap();

    /**
     * A null or empty common map adds nothing. A common key set again later with putParam is
     * overwritten.
     */
    public SignedUrlBuilder(String baseUrl, boolean withCommonParams) {
        this.baseUrl = baseUrl;
        if (withCommonParams) {
            Map<String, String> commonParams = CommonsSDK.getCommonParams();
            if (commonParams != null && commonParams.size() > 0) {
                for (String key : commonParams.keySet()) {
                    putParam(key, commonParams.get(key));
                }
            }
        }
    }

    public void putParam(String key, String value) {
        this.params.put(key, value);
    }

    @Override
    public String toString() {
        Set<String> keySet = this.params.keySet();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.baseUrl);
        // Values are appended raw, not URL-encoded, in HashMap order, which is unspecified and may
        // differ from the signing order. Empty or null values render as key=. With no parameters
        // only baseUrl is returned, with no '?'.
        if (keySet != null && keySet.size() > 0) {
            stringBuilder.append("?");
            for (String key : keySet) {
                String value = this.params.get(key);
                StringBuilder pair = CommonStrings.concatBuilder(key, "=");
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                stringBuilder.append(pair.append(value).toString());
                stringBuilder.append("&");
            }
            // Drops the trailing '&' that the loop leaves.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        return stringBuilder.toString();
    }

    // Adds the "sig" parameter computed over the sorted parameters plus a salt.
    public void sign() {
        this.params.put("sig", HashUtils.md5Hex(buildSortedQuery(this.params) + "SIGN_SALT_PLACEHOLDER"));
    }

    // Concatenates key and decoded value of every parameter, ordered by key.
    public static String buildSortedQuery(HashMap<String, String> hashMap) {
        // Keys are sorted by their String order; for example, {b=2, a=x%20y} is walked as a then
        // b, with decoded values "x y" and "2". Every value must be non-null, since
        // URLDecoder.decode fails on null. A malformed escape makes it throw
        // IllegalArgumentException.
        Set keySet = hashMap.keySet();
        ArrayList arrayList = new ArrayList(keySet);
        Collections.sort(arrayList, new ToStringComparator());
        Iterator it = new LinkedHashSet(arrayList).iterator();
        String result = "";
        while (it.hasNext()) {
            String key = (String) it.next();
            result = CommonStrings.concatThree(result, key, URLDecoder.decode(hashMap.get(key)));
        }
        return result;
    }

    // Concatenates the decoded values of all parameters, ordered by key.
    public static String joinDecodedValues(HashMap<String, String> hashMap) {
        Set keySet = hashMap.keySet();
        ArrayList arrayList = new ArrayList(keySet);
        Collections.sort(arrayList, new ToStringComparator());
        Iterator it = new LinkedHashSet(arrayList).iterator();
        String result = "";
        while (it.hasNext()) {
            result = CommonStrings.concatStrings(result, URLDecoder.decode(hashMap.get((String) it.next())));
        }
        return result;
    }
}
