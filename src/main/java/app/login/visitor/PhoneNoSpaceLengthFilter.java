/*
 * Limits input to the given maximum length, as LengthFilter does, and refuses any inserted text
 * containing a space.
 */
package app.login.visitor;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class PhoneNoSpaceLengthFilter extends InputFilter.LengthFilter {

    public PhoneNoSpaceLengthFilter(PhoneAccPwdLayout layout, int max) {
        super(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!TextUtils.isEmpty(source)) {
            for (int i = start; i < end; i++) {
                if (" ".charAt(0) == source.charAt(i)) {
                    // An empty result discards the whole insertion, so pasting "12 34" adds
                    // nothing rather than "1234".
                    return "";
                }
            }
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
