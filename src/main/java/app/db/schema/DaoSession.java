/*
 * Builds one unit of work over the shared database. For each of the four DAOs, the constructor
 * clones its config from the master's map and applies the requested identity scope. It then
 * creates the DAO from that config and registers it under its entity class. The order matters:
 * configs first, then DAOs, then registration. AbstractDaoSession's generic entity methods can
 * then find the right DAO by entity class.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

import com.app.user.account.social.model.db.DBSnsAcDao;
import com.app.user.account.social.model.db.DBSnsAcPo;
import com.torrovex.db.auto_genx.ForbidSpeak;
import com.torrovex.db.auto_genx.ForbidSpeakDao;
import com.torrovex.db.auto_genx.MuteUser;
import com.torrovex.db.auto_genx.MuteUserDao;
import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.db.auto_genx.TaskListDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the configured DAO instances for all entities.
 */
public class DaoSession extends AbstractDaoSession {

    public final DaoConfig forbidSpeakConfig;
    public final DaoConfig taskListConfig;
    public final DaoConfig muteUserConfig;
    public final DaoConfig snsAccountConfig;

    public final ForbidSpeakDao forbidSpeakDao;
    public final TaskListDao taskListDao;
    public final MuteUserDao muteUserDao;
    public final DBSnsAcDao snsAccountDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps this session's identity cache apart from the master's shared config and
        // from other sessions. If the map has no entry for the DAO class, get returns null and
        // clone throws.
        forbidSpeakConfig = daoConfigMap.get(ForbidSpeakDao.class).clone();
        forbidSpeakConfig.initIdentityScope(type);

        taskListConfig = daoConfigMap.get(TaskListDao.class).clone();
        taskListConfig.initIdentityScope(type);

        muteUserConfig = daoConfigMap.get(MuteUserDao.class).clone();
        muteUserConfig.initIdentityScope(type);

        snsAccountConfig = daoConfigMap.get(DBSnsAcDao.class).clone();
        snsAccountConfig.initIdentityScope(type);

        // Each DAO is built only after its config has its identity scope, so the DAO uses the
        // scope this session asked for.
        forbidSpeakDao = new ForbidSpeakDao(forbidSpeakConfig, this);
        taskListDao = new TaskListDao(taskListConfig, this);
        muteUserDao = new MuteUserDao(muteUserConfig, this);
        snsAccountDao = new DBSnsAcDao(snsAccountConfig, this);

        // Maps each entity class to its DAO. The base session's insert, update, delete and load
        // calls taking an entity use this map to pick the DAO.
        registerDao(ForbidSpeak.class, forbidSpeakDao);
        registerDao(TaskList.class, taskListDao);
        registerDao(MuteUser.class, muteUserDao);
        registerDao(DBSnsAcPo.class, snsAccountDao);
    }

}
