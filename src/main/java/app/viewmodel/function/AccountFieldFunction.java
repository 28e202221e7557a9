/*
 * Shared Function that returns an AccountInfo's emojiList field; a null input throws
 * NullPointerException and a non-AccountInfo input throws ClassCastException.
 */
package app.viewmodel.function;

import androidx.arch.core.util.Function;

import com.app.user.account.AccountInfo;

public final class AccountFieldFunction
        implements Function {

    public static final AccountFieldFunction INSTANCE = new AccountFieldFunction();

    private AccountFieldFunction() {
        super();
    }

    @Override
    public final Object apply(final Object input) {
        AccountInfo info = (AccountInfo) input;
        return info.emojiList;
    }
}
