/*
 * Applies user settings delivered to a ResultCallback: on result code 1 with a HashMap payload it
 * walks each entry and, by key, toggles the follow popup, stores PK and interest flags in
 * PrefsCache, and reports the follow-switch state. Keys it does not recognise are skipped, and any
 * other code or payload does nothing.
 */
package b.a.a.usersetting;

import android.text.TextUtils;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.api.UserSession;
import app.homepage.follow.FollowPopupManager;
import app.prefs2.PrefsCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class UserSettingsListener implements ResultCallback {

    @Override
    public void onResult(int i, Object obj) {
        if (i == 1 && obj != null && (obj instanceof HashMap)) {
            Iterator it = ((HashMap) obj).entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                // Reset for each entry so every key starts from false.
                boolean z = false;
                PrefsCache instance;
                if (TextUtils.equals((CharSequence) entry.getKey(), "userfollowtipsoff")) {
                    // Values are expected as numeric strings; a non-number throws
                    // NumberFormatException out of onResult and stops the remaining entries from
                    // being applied.
                    int intValue = Integer.valueOf((String) entry.getValue()).intValue();
                    FollowPopupManager instance2 = FollowPopupManager.getInstance();
                    // Value 0 enables the follow popup; any other value disables it.
                    if (intValue == 0) {
                        z = true;
                    }
                    instance2.enabled = z;
                    ReportEvent createHiveReport = HiveReport.createHiveReport("kewl_followed_switch");
                    String userId = UserSession.instance.getUserId();
                    // A missing user id is reported as an empty string.
                    if (userId == null) {
                        userId = "";
                    }
                    createHiveReport.putSanitizedString("userid2", userId);
                    // kid reports 1 when the popup was enabled (value 0) and 2 otherwise, with act
                    // fixed at 1.
                    int kid = intValue == 0 ? 1 : 2;
                    createHiveReport.values.put("kid", Integer.valueOf(kid));
                    createHiveReport.values.put("act", Integer.valueOf(1));
                    createHiveReport.flush();
                } else if (TextUtils.equals((CharSequence) entry.getKey(), "user_simple_pk_on")) {
                    // Only exactly 1 turns "show_no_screen" on; any other number stores false.
                    if (Integer.parseInt((String) entry.getValue()) == 1) {
                        z = true;
                    }
                    instance = PrefsCache.getInstance(AppState.application);
                    instance.editor.putBoolean("show_no_screen", z);
                    instance.put("show_no_screen", Boolean.valueOf(z));
                } else if (TextUtils.equals((CharSequence) entry.getKey(), "pk_friend")) {
                    // PK values are stored as given, with no range check, under "friends_pk" here
                    // and "challenge_pk" below.
                    int parseInt = Integer.parseInt((String) entry.getValue());
                    instance = PrefsCache.getInstance(AppState.application);
                    instance.editor.putInt("friends_pk", parseInt);
                    instance.put("friends_pk", Integer.valueOf(parseInt));
                } else if (TextUtils.equals((CharSequence) entry.getKey(), "pk_challenge")) {
                    int parseInt = Integer.parseInt((String) entry.getValue());
                    instance = PrefsCache.getInstance(AppState.application);
                    instance.editor.putInt("challenge_pk", parseInt);
                    instance.put("challenge_pk", Integer.valueOf(parseInt));
                } else if (TextUtils.equals((CharSequence) entry.getKey(), "user_interest_off")) {
                    // As with the follow switch, 0 stores true for "edit_init_interest" and
                    // anything else stores false.
                    if (Integer.parseInt((String) entry.getValue()) == 0) {
                        z = true;
                    }
                    instance = PrefsCache.getInstance(AppState.application);
                    instance.editor.putBoolean("edit_init_interest", z);
                    instance.put("edit_init_interest", Boolean.valueOf(z));
                }
            }
        }
    }
}
