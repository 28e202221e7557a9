/*
 * Wraps the greenDAO MuteUserDao on the database named forbidDB and offers replace, delete-by-pair
 * and count operations keyed on target and host uid. removeMuteUser acts as a replace: it deletes
 * the matching rows, then inserts the given entity.
 */
package app.db;

import android.content.Context;

import com.torrovex.db.auto_genx.MuteUser;
import com.torrovex.db.auto_genx.MuteUserDao;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

public class MuteUserDbManager extends DbSessionHelper {
    public MuteUserDao muteUserDao;

    public MuteUserDbManager(Context context) {
        super(context);
        initDatabase("forbidDB");
        this.muteUserDao = this.daoSession.muteUserDao;
    }

    /**
     * Inserts through the DAO's insert statement, compiled once and cached by the DAO; synchronized
     * so concurrent calls share one compiled statement.
     */
    public synchronized long insertMuteUser(MuteUser mu) {
        return this.muteUserDao.insert(mu);
    }

    /**
     * Deletes every row whose target and host uid both equal the entity's, then inserts the
     * entity, so the pair ends with just this entity's row even if duplicates existed.
     */
    public void removeMuteUser(MuteUser mu, MuteUserDao muteUserDao) {
        WhereCondition targetCondition = MuteUserDao.Properties.TargetUid.eq(mu.getTargetUid());
        WhereCondition hostCondition = MuteUserDao.Properties.HostUid.eq(mu.getHostUid());
        WhereCondition add2 = muteUserDao.queryBuilder().and(targetCondition, hostCondition, new WhereCondition[0]);
        QueryBuilder<MuteUser> queryBuilder = this.muteUserDao.queryBuilder();
        queryBuilder.where(add2, new WhereCondition[0]);
        // The delete runs as one SQL statement and does not detach cached entities, so MuteUser
        // objects already loaded in this session stay in the identity scope.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        DbManager.getMuteDbManager().countMuteUsers(DbManager.getMuteDbManager().muteUserDao);
        insertMuteUser(mu);
    }

    public void removeMuteUsers(String targetUid, String hostUid, MuteUserDao muteUserDao) {
        WhereCondition targetCondition = MuteUserDao.Properties.TargetUid.eq(targetUid);
        WhereCondition hostCondition = MuteUserDao.Properties.HostUid.eq(hostUid);

        WhereCondition add = muteUserDao.queryBuilder().and(targetCondition, hostCondition, new WhereCondition[0]);
        QueryBuilder<MuteUser> queryBuilder = muteUserDao.queryBuilder();
        queryBuilder.where(add, new WhereCondition[0]);

        // Matching rows are loaded first and deleted one by one through the DAO by entity key; an
        // empty result deletes nothing.
        List<MuteUser> list = queryBuilder.list();
        if (list != null && list.size() > 0) {
            for (MuteUser entity : list) {
                this.muteUserDao.delete(entity);
            }
        }
    }

    public int countMuteUsers(MuteUserDao muteUserDao) {

        // Loads every row just to count them, so cost grows with the table; an empty or null
        // result yields 0.
        List<MuteUser> list = muteUserDao.queryBuilder().list();
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }
}
