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

import l.a.a.c;

/**
 * Holds the configured DAO instances for all entities.
 */
public class DaoSession extends c {

    public final l.a.a.g.a_2 forbidSpeakConfig;
    public final l.a.a.g.a_2 taskListConfig;
    public final l.a.a.g.a_2 muteUserConfig;
    public final l.a.a.g.a_2 snsAccountConfig;

    public final ForbidSpeakDao forbidSpeakDao;
    public final TaskListDao taskListDao;
    public final MuteUserDao muteUserDao;
    public final DBSnsAcDao snsAccountDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends l.a.a.a_2<?, ?>>, l.a.a.g.a_2> daoConfigMap) {
        super(db);

        // Map.get returns null for a DAO class that is not in the map, and clone then throws
        // NullPointerException. The map must hold all four classes.
        forbidSpeakConfig = daoConfigMap.get(ForbidSpeakDao.class).clone();
        forbidSpeakConfig.a(type);

        taskListConfig = daoConfigMap.get(TaskListDao.class).clone();
        taskListConfig.a(type);

        muteUserConfig = daoConfigMap.get(MuteUserDao.class).clone();
        muteUserConfig.a(type);

        snsAccountConfig = daoConfigMap.get(DBSnsAcDao.class).clone();
        snsAccountConfig.a(type);

        // Each DAO is built only after its config has received the identity scope type. The DAO
        // also gets this session.
        forbidSpeakDao = new ForbidSpeakDao(forbidSpeakConfig, this);
        taskListDao = new TaskListDao(taskListConfig, this);
        muteUserDao = new MuteUserDao(muteUserConfig, this);
        snsAccountDao = new DBSnsAcDao(snsAccountConfig, this);

        // Keyed by entity class, not DAO class.
        a.put(ForbidSpeak.class, forbidSpeakDao);
        a.put(TaskList.class, taskListDao);
        a.put(MuteUser.class, muteUserDao);
        a.put(DBSnsAcPo.class, snsAccountDao);
    }

}
