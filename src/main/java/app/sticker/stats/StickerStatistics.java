/*
 * Sends two analytics events for the sticker and face picker: a face-panel click and a sticker
 * click. Each method creates a named event, fills in the user and live ids with null replaced by
 * an empty string, adds the caller's numbers and flushes at once.
 */
package app.sticker.stats;

import android.text.TextUtils;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;

public class StickerStatistics {
    public static void reportFaceClick(String videoId, int sceneType, int clickType) {
        ReportEvent reportEvent = HiveReport.createHiveReport("kewl_face_click");
        String userId = UserSession.AccountManagerHolder.getUserId();
        if (userId == null) {
            userId = "";
        }
        reportEvent.putString("userid2", userId);
        if (videoId == null) {
            videoId = "";
        }
        reportEvent.putString("liveid2", videoId);
        reportEvent.params.put("source", Integer.valueOf(sceneType));
        reportEvent.params.put("click_type", Integer.valueOf(clickType));
        // act is always 2 for this event.
        reportEvent.params.put("act", Integer.valueOf(2));
        reportEvent.flush();
    }

    public static void reportStickerClick(int id, int type, long fileSize, String videoId, int sceneType, int clickType) {
        String stickerArea = "";
        // The account's area is used only when it is non-empty; otherwise "" is sent.
        if (!TextUtils.isEmpty(UserSession.AccountManagerHolder.getAccountInfo().area)) {
            stickerArea = UserSession.AccountManagerHolder.getAccountInfo().area;
        }
        ReportEvent reportEvent = HiveReport.createHiveReport("kewl_sticker_click");
        reportEvent.params.put("kid", Integer.valueOf(id));
        reportEvent.params.put("download", Integer.valueOf(type));
        reportEvent.params.put("length", Long.valueOf(fileSize));
        // str serves as the empty fallback for the user and video ids and only afterwards becomes
        // the id text, so it must stay empty until those fallbacks have run.
        String str = "";
        String userId = UserSession.AccountManagerHolder.getUserId();
        if (userId == null) {
            userId = str;
        }
        reportEvent.putString("userid2", userId);
        if (videoId == null) {
            videoId = str;
        }
        reportEvent.putString("liveid2", videoId);
        reportEvent.params.put("source", Integer.valueOf(sceneType));
        reportEvent.params.put("sticker_type", Integer.valueOf(clickType));
        // Appending the still-empty str leaves just the decimal id; for example, id 42 gives newid
        // "42".
        StringBuilder sb = new StringBuilder();
        sb.append(id);
        sb.append(str);
        String newId = sb.toString();
        if (newId != null) {
            str = newId;
        }
        reportEvent.putString("newid", str);
        if (stickerArea == null) {
            stickerArea = "";
        }
        reportEvent.putString("stickerarea", stickerArea);
        reportEvent.flush();
    }
}
