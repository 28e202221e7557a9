package app.db;

import android.content.Context;

import app.sql.SqlHelper;

import com.torrovex.db.auto_genx.MuteUser;
import com.torrovex.db.auto_genx.MuteUserDao;

import java.util.List;

import l.a.a.h.e;
import l.a.a.h.f;

public class MuteUserDbManager extends DbSessionHelper {
    public MuteUserDao muteUserDao;

    public MuteUserDbManager(Context context) {
        super(context);
        initDatabase("forbidDB");
        this.muteUserDao = this.daoSession.muteUserDao;
    }

    /**
     * Compiles the insert statement once and caches it in statements.e; synchronized so concurrent
     * calls share one compiled statement.
     */
    public synchronized long insertMuteUser(MuteUser mu) {
        l.a.a.a_2 dao = this.muteUserDao;
        l.a.a.g.d statements = dao.e;
        // compile the insert statement on first use
        if (statements.e == null) {
            String sql = SqlHelper.buildStatement("INSERT INTO ", statements.b, statements.c);
            statements.e = statements.a.compileStatement(sql);
        }
        return dao.b(mu, statements.e);
    }

    /**
     * Deletes every row with mu's target and host uid, then inserts mu, leaving one row for that
     * pair.
     */
    public void removeMuteUser(MuteUser mu, MuteUserDao muteUserDao) {
        f targetCondition = MuteUserDao.Properties.TargetUid.a(mu.getTargetUid());
        f hostCondition = MuteUserDao.Properties.HostUid.a(mu.getHostUid());
        f add2 = muteUserDao.c().a(targetCondition, hostCondition, new f[0]);
        e<MuteUser> queryBuilder = this.muteUserDao.c();
        queryBuilder.a(add2, new f[0]);
        queryBuilder.a();
        DbManager.getMuteDbManager().countMuteUsers(DbManager.getMuteDbManager().muteUserDao);
        insertMuteUser(mu);
    }

    /**
     * Loads matching rows and deletes them one entity at a time; no match means no change.
     */
    public void removeMuteUsers(String targetUid, String hostUid, MuteUserDao muteUserDao) {
        f targetCondition = MuteUserDao.Properties.TargetUid.a(targetUid);
        f hostCondition = MuteUserDao.Properties.HostUid.a(hostUid);

        f add = muteUserDao.c().a(targetCondition, hostCondition, new f[0]);
        e<MuteUser> queryBuilder = new e<>(muteUserDao);
        queryBuilder.a(add, new f[0]);

        List<MuteUser> list = queryBuilder.b();
        if (list != null && list.size() > 0) {
            for (MuteUser entity : list) {
                this.muteUserDao.a(entity);
            }
        }
    }

    /**
     * Loads all rows just to count them; a null or empty result gives 0.
     */
    public int countMuteUsers(MuteUserDao muteUserDao) {

        List<MuteUser> list = muteUserDao.c().b();
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }
}
