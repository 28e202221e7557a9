/*
 * Removes punctuation, spaces, control chars and several Unicode symbol ranges from text. It also
 * drops any char equal to the last kept one, so runs collapse even across removed symbols.
 */
package app.filter.sensitive;

import android.text.TextUtils;

public class SymbolStripper implements Filter2 {

    public String stripSymbols(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }
        StringBuilder builder = new StringBuilder(raw.length());
        int lastLeadingChar = 0;
        for (int i = 0, len = raw.length(); i < len; i++) {
            int codePoint = raw.codePointAt(i);
            // A char equal to the last kept char is skipped, so aa and a-a both become a; removed
            // symbols never update lastLeadingChar.
            if (codePoint != lastLeadingChar) {
                boolean shouldStrip = false;
                // ASCII space and punctuation, here and in the next test; after that come control
                // chars, Latin-1 symbols, General and Supplemental Punctuation, CJK punctuation,
                // fullwidth punctuation and vertical forms.
                if ((codePoint >= 0x20 && codePoint <= 0x2f) || (codePoint >= 0x3a && codePoint <= 0x40)) {
                    shouldStrip = true;
                }
                if (!shouldStrip && ((codePoint >= 0x5b && codePoint <= 0x60) || (codePoint >= 0x7b && codePoint <= 0x7e))) {
                    shouldStrip = true;
                }
                if (!shouldStrip && ((codePoint >= 0x00 && codePoint <= 0x1f) || codePoint == 0x7f || (codePoint >= 0x80 && codePoint <= 0x9f))) {
                    shouldStrip = true;
                }
                if (!shouldStrip && ((codePoint >= 0x2000 && codePoint <= 0x206f) || (codePoint >= 0xa0 && codePoint <= 0xbf) || (codePoint >= 0x2000 && codePoint <= 0x206f) || (codePoint >= 0x2e00 && codePoint <= 0x2e7f) || (codePoint >= 0x3000 && codePoint <= 0x303f))) {
                    shouldStrip = true;
                }
                if (!shouldStrip && ((codePoint >= 0xff01 && codePoint <= 0xff0f) || (codePoint >= 0xff1a && codePoint <= 0xff20) || (codePoint >= 0xff3b && codePoint <= 0xff40) || (codePoint >= 0xff5b && codePoint <= 0xff5e))) {
                    shouldStrip = true;
                }
                if (!shouldStrip && (codePoint >= 0xfe10 && codePoint <= 0xfe1f)) {
                    shouldStrip = true;
                }
                // Chars from 0x3300 to 0x33ff are dropped as well; anything else is kept and
                // becomes the char to compare against.
                if (!shouldStrip && (codePoint < 0x3300 || codePoint > 0x33ff)) {
                    builder.append(raw.charAt(i));
                    lastLeadingChar = codePoint;
                }
            }
        }
        return builder.toString();
    }
}
