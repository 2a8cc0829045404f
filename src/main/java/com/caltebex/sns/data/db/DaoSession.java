package com.caltebex.sns.data.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * A session on the local database holding the DAOs.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig callLogDaoConfig;
    private final CallLogDao callLogDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        callLogDaoConfig = daoConfigMap.get(CallLogDao.class).clone();
        callLogDaoConfig.initIdentityScope(type);
        callLogDao = new CallLogDao(callLogDaoConfig, this);
        registerDao(CallLog.class, callLogDao);
    }

    public void clear() {
        callLogDaoConfig.clearIdentityScope();
    }

    public CallLogDao getCallLogDao() {
        return callLogDao;
    }
}
