/*
 * Base class for the letter-data DAOs. It holds a content uri and a lazily created resolver for
 * each instance, plus a static database helper and writable database that all subclasses share. It
 * also keeps a preference flag for the first media tip, a logging helper and a filter that decides
 * which messages to show. The constructor calls the abstract getTableName to build baseUri, so a
 * subclass's getTableName runs before that subclass's own fields are initialized and must not
 * depend on them.
 */
package app.account.data;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import app.context.AppState;
import app.letter.dataoper.MsgDbHelper;
import app.letter.dataoper.MsgLogUtil;
import app.net.callback.BaseUtils;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.UserInfo;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * Performs base task for data access.
 * 
 */
public abstract class LetterDaoBase {
	/**
	 * Provider authority (package_name.letter.data.database)
	 */
	public final String authority = BaseUtils.getCachedPackageName() + ".letter.data.database";

	/**
	 * provider Resolver
	 */
	public LetterResolver provider = null;

	/**
	 * base url
	 */
	public String baseUri = "";

	/**
	 * the database helper.
	 */
	public static SQLiteOpenHelper dbHelper;

	/**
	 * the writable database.
	 */
	public static SQLiteDatabase database;

	/**
	 * the SharedPreferences
	 */
	public SharedPreferences prefs;

	/**
	 * constructor
	 */
	public LetterDaoBase() {
		baseUri = "content://" + authority + "/" + getTableName();
	}

	public abstract String getTableName();

	public boolean hasUid(UserInfo ui) {
		return ui != null && !TextUtils.isEmpty(ui.userId);
	}

	/**
	 * Lazily creates the resolver for this table's content uri.
	 */
	public synchronized LetterResolver getProvider() {
		// The method is synchronized, so concurrent callers on one DAO share a single resolver
		// built from baseUri.
		if (this.provider == null) {
			this.provider = new LetterResolver(AppState.application, Uri.parse(this.baseUri));
		}
		return this.provider;
	}

	public SQLiteDatabase getWritableDb() {
		// The first writable database obtained is cached in the static field and returned to every
		// DAO afterwards. Null is returned only when creating the helper throws.
		if (database != null) {
			return database;
		}

		if (dbHelper == null) {
			try {
				dbHelper = MsgDbHelper.getInstance(AppState.application);
			} catch (Exception e) {
				return null;
			}
		}
		database = dbHelper.getWritableDatabase();
		return database;
	}

	public boolean isFirstMediaTipShown() {
		if (prefs == null) {
			// Preferences are loaded on first use from the "letter_chat" file with mode 0 and then
			// reused.
			prefs = AppState.application.getSharedPreferences("letter_chat", 0);
		}
		return prefs.getBoolean("first_media_tip_shown", false);
	}

	public boolean openDbHelper() {
		try {
			dbHelper = MsgDbHelper.getInstance(AppState.application);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void setFirstMediaTipShown() {
		if (prefs == null) {
			prefs = AppState.application.getSharedPreferences("letter_chat", 0);
		}

		// apply() saves the flag in the background without waiting for the write to finish.
		prefs.edit().putBoolean("first_media_tip_shown", true).apply();
	}

	public void logDebug(String text) {
		// Null or empty text is dropped instead of being logged.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		LogHelper.d(MsgLogUtil.TAG, text);
	}

	public boolean shouldShowMessage(BaseMessage baseMessage) {
		if (baseMessage == null) {
			return false;
		}
		// A sendOrReceive value of 1 always returns false; otherwise only the four listed type
		// values return true, and every other type returns false.
		if (baseMessage.sendOrReceive == 1) {
			return false;
		}

		if (baseMessage.type == 5 || baseMessage.type == 14
				|| baseMessage.type == 1048581 || baseMessage.type == 1048590) {
			return true;
		}
		return false;
	}

}
