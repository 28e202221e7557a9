/*
 * Keeps stored social accounts in the SNS_ACCOUNT table through a generated DAO opened on the
 * "forbidDB" database. Every read and write first calls allTableExists. If the DAO could not be
 * created or the table is absent, update and delete do nothing, insert returns 0 and getAccounts
 * returns null rather than an empty list. The synchronized methods serialize access on one
 * instance.
 */
package app.sns.account.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.db.DbSessionHelper;

import com.app.live.utils.CommonsSDK;
import com.app.user.account.social.model.db.DBSnsAcDao;
import com.app.user.account.social.model.db.DBSnsAcPo;
import com.app.user.account.social.presenter.util.SocialConst;

import java.util.ArrayList;
import java.util.Iterator;

public class SocialAccountDao extends DbSessionHelper {
    public DBSnsAcDao dao = null;

    public SocialAccountDao(Context context) {
        super(context);

        // Any failure while opening leaves dao null, which allTableExists treats as a missing
        // table. The object stays usable but inert.
        try {
            this.initDatabase("forbidDB");
            this.dao = this.daoSession.snsAccountDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stores the row of a network, replacing the one kept for it (getAccounts leaves some rows out). */
    public synchronized long insert(DBSnsAcPo po) {
        if (!allTableExists()) {
            return 0;
        }
        return this.dao.insertOrReplace(po);
    }

    public synchronized void update(DBSnsAcPo po) {
        if (!allTableExists()) {
            return;
        }
        this.dao.update(po);
    }

    public synchronized void delete(DBSnsAcPo po) {
        if (!allTableExists()) {
            return;
        }
        this.dao.delete(po);
    }

    // Checks in sqlite_master that the SNS_ACCOUNT table exists
    public final boolean allTableExists() {
        if (this.dao == null) {
            return false;
        }
        boolean exists = false;
        SQLiteDatabase db = this.dao.getDatabase();
        Cursor cursor = null;
        try {
            // A count query returns one row, so moveToNext succeeds and exists depends on whether
            // the count is above zero. A query error also yields false. This check is not
            // synchronized and runs on each call.
            cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='"
                    + "SNS_ACCOUNT".trim() + "' ", null);
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    public synchronized ArrayList<DBSnsAcPo> getAccounts() {
        if (!allTableExists()) {
            return null;
        }

        // The query result is copied into a new ArrayList so that rows can be dropped with
        // iterator.remove while walking it.
        ArrayList<DBSnsAcPo> list = new ArrayList<DBSnsAcPo>(this.dao.queryBuilder().list());

        //過濾 YouTube，非主產品時也過濾 Twitter 與 Instagram
        Iterator<DBSnsAcPo> iterator = list.iterator();
        while (iterator.hasNext()) {
            DBSnsAcPo po = iterator.next();
            // Names are compared with the enum constants' name(). TextUtils.equals accepts null,
            // so a row with no network name matches none of the three and is kept. For example,
            // stored Facebook, YouTube and Twitter rows give Facebook and Twitter on the primary
            // product, and only Facebook otherwise.
            boolean isYoutube = TextUtils.equals(po.getSnsName(), SocialConst.SnsName.YouTube.name());
            boolean isTwitter = TextUtils.equals(po.getSnsName(), SocialConst.SnsName.Twitter.name());
            boolean isInstagram = TextUtils.equals(po.getSnsName(), SocialConst.SnsName.Instagram.name());
            boolean needRemove = false;

            if (isYoutube) {
                needRemove = true;
            }

            if (isTwitter && !CommonsSDK.isPrimaryProduct()) {
                needRemove = true;
            }

            if (isInstagram && !CommonsSDK.isPrimaryProduct()) {
                needRemove = true;
            }

            if (needRemove) {
                iterator.remove();
            }
        }
        return list;
    }

}
