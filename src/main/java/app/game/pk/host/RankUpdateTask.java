/*
 * Runs against a PkGameView and binds the first two entries of the rank content's hosts to the
 * view's left and right flipper and rank views; it binds nothing when the content type is "-1".
 */
package app.game.pk.host;

import android.text.TextUtils;

import com.app.game.pkgame.message.PKGameHostRankContent;

/**
 * Binds the two hosts' rank info to the PK game view; the host whose uid
 * matches the given id is placed on the left.
 */
public class RankUpdateTask implements Runnable {

    public final PKGameHostRankContent rankContent;
    public final String myId;
    public final PkGameView owner;

    public RankUpdateTask(PkGameView pkGameView, PKGameHostRankContent pKGameHostRankContent, String str) {
        this.owner = pkGameView;
        this.rankContent = pKGameHostRankContent;
        this.myId = str;
    }

    @Override
    public void run() {
        // TextUtils.equals also handles a null type, which counts as a mismatch, so binding goes
        // ahead.
        if (TextUtils.equals("-1", this.rankContent.type)) {
            return;
        }
        // hosts must hold at least two entries, or get(1) throws.
        PKGameHostRankContent.Info info1 = this.rankContent.hosts.get(0);
        PKGameHostRankContent.Info info2 = this.rankContent.hosts.get(1);
        // When info1 is null or belongs to another uid, the two are swapped: for hosts [B, A] with
        // myId A, info2 (A) goes left and info1 (B) goes right.
        if (info1 != null && TextUtils.equals(info1.uid, this.myId)) {
            this.owner.bindRankInfo(info1, this.owner.rankLeftFlipper, this.owner.pkRankLeft);
            this.owner.bindRankInfo(info2, this.owner.rankRightFlipper, this.owner.pkRankRight);
            return;
        }
        this.owner.bindRankInfo(info1, this.owner.rankRightFlipper, this.owner.pkRankRight);
        this.owner.bindRankInfo(info2, this.owner.rankLeftFlipper, this.owner.pkRankLeft);
    }
}
