package app.core.base.personal.function;

import androidx.arch.core.util.Function;

import com.app.user.account.AccountInfo;

import java.util.List;

/**
 * Maps an account to its emoji list; a null account gives null.
 */
public class EmojiListFunction implements Function<AccountInfo, List<String>> {
    public static final EmojiListFunction INSTANCE = new EmojiListFunction();

    @Override
    public List<String> apply(AccountInfo account) {
        return account == null ? null : account.emojiList;
    }
}
