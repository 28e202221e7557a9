/*
 * Sends one analytics event, kewl_70001, built from values captured when the task is created. run
 * copies every field into a HiveReport, adds the session's user id and two remote-config
 * thresholds, then flushes it. Because all inputs are captured up front, the task can run on any
 * thread after construction.
 */
package app.live.uplive;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import infra.remote.config.RemoteConfig;

/**
 * Every field is final and set only in the constructor. run reads them with null handling for only
 * three strings.
 */
public final class UploadStatsTask implements Runnable {
    public final int kid;
    public final String liveId;
    public final long length;
    public final int source;
    public final int source2;
    public final long length2;
    public final int kTop;
    public final String syviFen;
    public final long isVerified;
    public final int isGame;
    public final int types;
    public final int fansCount;
    public final long fansCountTotal;
    public final String level2;
    public final int isTrivia;
    public final int lossRate;
    public final int fluency;
    public final int officialId;
    public final int playMode;
    public final boolean isBirthday;
    public final boolean useFilter;

    /**
     * Arguments map one-to-one onto fields in order; istrivia is stored as isTrivia.
     */
    public UploadStatsTask(int kid, String liveId, long length, int source, int source2, long length2, int kTop, String syviFen,
                    long isVerified, int isGame, int types, int fansCount, long fansCountTotal, String level2, int istrivia,
                    int lossRate, int fluency, int officialId, int playMode, boolean isBirthday, boolean useFilter) {
        this.kid = kid;
        this.liveId = liveId;
        this.length = length;
        this.source = source;
        this.source2 = source2;
        this.length2 = length2;
        this.kTop = kTop;
        this.syviFen = syviFen;
        this.isVerified = isVerified;
        this.isGame = isGame;
        this.types = types;
        this.fansCount = fansCount;
        this.fansCountTotal = fansCountTotal;
        this.level2 = level2;
        this.isTrivia = istrivia;
        this.lossRate = lossRate;
        this.fluency = fluency;
        this.officialId = officialId;
        this.playMode = playMode;
        this.isBirthday = isBirthday;
        this.useFilter = useFilter;
    }

    @Override
    public void run() {
        ReportEvent report = new HiveReport("kewl_70001");
        report.params.put("kid", Integer.valueOf(kid));
        // A null liveId becomes an empty string here; userid2 and fans get the same treatment, but
        // level2 is passed as given.
        report.putString("liveid2", liveId != null ? liveId : "");
        report.params.put("length", Long.valueOf(length));
        report.params.put("source", Integer.valueOf(source));
        report.params.put("source2", Integer.valueOf(source2));
        // The user id is read when the task runs rather than when it is built, so it reflects the
        // session at that moment.
        String selfIdentity = UserSession.instance.getUserId();
        report.putString("userid2", selfIdentity != null ? selfIdentity : "");
        report.params.put("length2", Long.valueOf(length2));
        report.params.put("k_top", Integer.valueOf(kTop));
        report.putString("fans", syviFen != null ? syviFen : "");
        report.params.put("is_verified", Long.valueOf(isVerified));
        report.params.put("isgame", Integer.valueOf(isGame));
        report.params.put("types", Integer.valueOf(types));
        report.params.put("fans2", Integer.valueOf(fansCount));
        report.params.put("fans3", Long.valueOf(fansCountTotal));
        // fans4 is the whole-number quotient of the two fan counts, guarded against division by
        // zero. For example, 250 and 1000 give 0, and 3000 and 1000 give 3.
        int fans4 = fansCountTotal == 0 ? 0 : (int) (fansCount / fansCountTotal);
        report.params.put("fans4", Integer.valueOf(fans4));
        // f_length is always sent as 0.
        report.params.put("f_length", Integer.valueOf(0));
        report.putString("level2", level2);
        report.params.put("istrivia", Integer.valueOf(isTrivia));
        report.params.put("loss_rate", Integer.valueOf(lossRate));
        report.params.put("fluency", Integer.valueOf(fluency));
        // is_verified_total and fluenct_total carry the high and low thresholds of the lossRate
        // group from remote config, defaulting to 60 and 5.
        report.params.put("is_verified_total", Integer.valueOf(RemoteConfig.getInt("lossRate", "highThreshold", 60)));
        report.params.put("fluenct_total", Integer.valueOf(RemoteConfig.getInt("lossRate", "lowThreshold", 5)));
        report.params.put("offficialid", Integer.valueOf(officialId));
        report.params.put("playmode", Integer.valueOf(playMode));
        // Booleans are sent as bytes: 1 for true and 2 for false.
        report.params.put("is_birthday", Byte.valueOf((byte) (isBirthday ? 1 : 2)));
        report.params.put("filter", Byte.valueOf((byte)(useFilter ? 1 : 2)));
        // flush comes last, after every parameter is in place.
        report.flush();
    }
}
