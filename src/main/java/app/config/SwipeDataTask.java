/*
 * Runnable that records one swipe. It first creates AlgDataReporter's shared sentKeys set and
 * behaviour queue if needed, then skips repeated actions for the same stream and page. It queues a
 * behaviour map, sends a hive report with extra account and status fields, and forwards the event
 * to ChatWindowHost. Last, it drains the shared queue into one post once the queue reaches 40
 * entries.
 */
package app.config;

import app.analytics2.HiveReport;
import app.api.UserSession;
import app.context.AppState;
import app.log2.CommonStrings;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reports one swipe to three sinks: the user-behaviour queue, a hive report and ChatWindowHost.
 */
public class SwipeDataTask implements Runnable {

    public final String tagInfo;
    public final String uid;
    public final String vid;
    public final int page;
    public final byte act;
    public final short sn;
    public final byte showType;
    public final short labelId;
    public final String labelName;
    public final long levelVb;
    public final int verifyVb;

    public SwipeDataTask(AlgDataReporter reporter, String tagInfo, String uid, String vid, int page, byte act, short sn, byte showType, short labelId, String labelName, long levelVb, int verifyVb) {
        this.tagInfo = tagInfo;
        this.uid = uid;
        this.vid = vid;
        this.page = page;
        this.act = act;
        this.sn = sn;
        this.showType = showType;
        this.labelId = labelId;
        this.labelName = labelName;
        this.levelVb = levelVb;
        this.verifyVb = verifyVb;
    }


    @Override
    public void run() {
        StringBuilder bdr = CommonStrings.newBuilder( "start = " );
        long currentTime = System.currentTimeMillis();
        bdr.append( currentTime );
        bdr.append("");
        bdr.toString();
        AlgDataReporter.getLogTag();
        String swipeMessage = "addAndPostSwipeData....and taginfo = " + this.tagInfo.toString();


        // The shared set and queue are created here on first use, so this task does not depend on
        // anything else creating them first.
        if (AlgDataReporter.sentKeys == null) {
            AlgDataReporter.sentKeys = Collections.synchronizedSet(new HashSet<String>());
        }
        if (AlgDataReporter.userBehaviorQueue == null) {
            AlgDataReporter.userBehaviorQueue = new LinkedBlockingQueue<>();
        }
        // uid, vid and page are joined with '|' between them. For example, uid "12", vid "3" and
        // page 4 give "im_stream12|3|4".
        final String streamTag = CommonStrings.newBuilder( "im_stream").append( this.uid ).append( '|' ).append( this.vid ).append( '|' ).append( this.page ).toString();

        // every action except 2 is reported only once per stream and page
        if(  this.act != 2  )
        {
            // add returns false when the tag is already present, so a second task with uid "12",
            // vid "3", page 4 and any action but 2 stops here. Action 2 neither checks nor adds
            // the tag, so it never blocks a later action for that stream.
            if( !AlgDataReporter.sentKeys.add( streamTag ) ) {
                return;
            }


        }
        // The queued map always carries livetype 8 and data_type "lm_stream", so downstream
        // readers can tell these entries apart in the shared queue.
        Map<String, Object> contentData = new HashMap<String, Object>();
        contentData.put( "page", this.page );
        contentData.put( "vid", this.vid );
        contentData.put( "uidb", this.uid);
        contentData.put( "sn", this.sn );
        contentData.put( "showtype", this.showType );
        contentData.put( "labelid", this.labelId );
        contentData.put( "labelname", this.labelName );
        contentData.put( "livetype", (byte) 8 );
        contentData.put( "act", this.act );
        contentData.put( "data_type", "lm_stream");
        AlgDataReporter.enqueueData(AlgDataReporter.ReportType.T_USERBEHAVER_ALL, contentData );

        HiveReport report = HiveReport.createHiveReportQuiet( "kewl_lm_stream");
        report.values.put("page", page);

        // Null vid, uid and label name become empty strings before sanitizing, so each of these
        // fields is always present in the report.
        report.putSanitizedString( "vid", vid != null ? vid : "");
        report.putSanitizedString( "uidb", uid != null ? uid : "");
        report.values.put("sn", sn);
        report.values.put("showtype", showType);
        report.values.put("labelid", labelId);
        report.putSanitizedString( "labelname", labelName != null ? labelName : "");
        report.values.put("livetype", (byte) 8);
        report.values.put("levelvb", levelVb);
        report.values.put("verifyvb", verifyVb);
        report.values.put("act", act);

        report.putSanitizedString( "vidtag", "");
        // "uid" is the signed-in account's id, while "uidb" above is the uid of the swiped stream.
        String currentUid = UserSession.AccountManagerHolder.getUid();
        report.putSanitizedString( "uid", currentUid != null ? currentUid : "");
        // AppState.config must be a ChatWindowHost, or this throws ClassCastException.
        int loginShown = ((ChatWindowHost)AppState.config).isLoginPageShown()?1:0;
        // "status" is 1 while the login page is shown and 0 otherwise. It is passed together with
        // the filled report, so every other field must already be set.
        CommonStrings.putIntAndFlush( loginShown, report.values, "status", report );

        // Fetched again for the second cast, so AppState.config has the same ChatWindowHost
        // requirement here, and the host receives the same fields with livetype 8.
        AppState.Config2 config = AppState.config;
        ((ChatWindowHost) config).reportStreamEvent(page, vid, uid, sn, showType, labelId, labelName, (byte) 8, act);

        StringBuilder bnr = CommonStrings.newBuilder( "这条内容是：" );
        bnr.append( contentData.toString() );
        bnr.toString();


        String endMessage = "end = " + System.currentTimeMillis();

        if (AlgDataReporter.userBehaviorQueue != null) {
            bnr = CommonStrings.newBuilder( "addAndPostSwipeData = " );
            int sizePost = AlgDataReporter.userBehaviorQueue.size();
            bnr.append( sizePost );
            bnr.toString();



            // The check runs after this entry is queued, so the 40th entry drains the queue into
            // one gzip post of type 2.
            if (AlgDataReporter.userBehaviorQueue.size() >= 40 ){
                AlgDataReporter.postDrained(AlgDataReporter.userBehaviorQueue, 2, "");
            }
        }

    }

}
