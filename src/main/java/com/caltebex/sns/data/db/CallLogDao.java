package com.caltebex.sns.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CallLogDao extends AbstractDao<CallLog, Long> {

    public static final String TABLENAME = "CALL_LOG";

    /**
     * Properties of entity CallLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RoomId = new Property(1, String.class, "roomId", false, "ROOM_ID");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public final static Property CallType = new Property(3, int.class, "callType", false, "CALL_TYPE");
        public final static Property MediaType = new Property(4, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property TargetUserId = new Property(5, String.class, "targetUserId", false, "TARGET_USER_ID");
        public final static Property Ctime = new Property(6, Date.class, "ctime", false, "CTIME");
        public final static Property Stime = new Property(7, Date.class, "stime", false, "STIME");
        public final static Property Etime = new Property(8, Date.class, "etime", false, "ETIME");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property ReasonCode = new Property(10, int.class, "reasonCode", false, "REASON_CODE");
    }


    public CallLogDao(DaoConfig config) {
        super(config);
    }

    public CallLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROOM_ID\" TEXT," + // 1: roomId
                "\"SESSION_ID\" TEXT," + // 2: sessionId
                "\"CALL_TYPE\" INTEGER NOT NULL ," + // 3: callType
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 4: mediaType
                "\"TARGET_USER_ID\" TEXT," + // 5: targetUserId
                "\"CTIME\" INTEGER," + // 6: ctime
                "\"STIME\" INTEGER," + // 7: stime
                "\"ETIME\" INTEGER," + // 8: etime
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"REASON_CODE\" INTEGER NOT NULL );"); // 10: reasonCode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CALL_LOG_ROOM_ID ON \"CALL_LOG\"" +
                " (\"ROOM_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallLog entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
        stmt.bindLong(4, entity.getCallType());
        stmt.bindLong(5, entity.getMediaType());

        String targetUserId = entity.getTargetUserId();
        if (targetUserId != null) {
            stmt.bindString(6, targetUserId);
        }

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(7, ctime.getTime());
        }

        java.util.Date stime = entity.getStime();
        if (stime != null) {
            stmt.bindLong(8, stime.getTime());
        }

        java.util.Date etime = entity.getEtime();
        if (etime != null) {
            stmt.bindLong(9, etime.getTime());
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getReasonCode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CallLog entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
        stmt.bindLong(4, entity.getCallType());
        stmt.bindLong(5, entity.getMediaType());

        String targetUserId = entity.getTargetUserId();
        if (targetUserId != null) {
            stmt.bindString(6, targetUserId);
        }

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(7, ctime.getTime());
        }

        java.util.Date stime = entity.getStime();
        if (stime != null) {
            stmt.bindLong(8, stime.getTime());
        }

        java.util.Date etime = entity.getEtime();
        if (etime != null) {
            stmt.bindLong(9, etime.getTime());
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getReasonCode());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CallLog readEntity(Cursor cursor, int offset) {
        CallLog entity = new CallLog( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionId
                cursor.getInt(offset + 3), // callType
                cursor.getInt(offset + 4), // mediaType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetUserId
                cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // ctime
                cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // stime
                cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // etime
                cursor.getInt(offset + 9), // status
                cursor.getInt(offset + 10) // reasonCode
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CallLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCallType(cursor.getInt(offset + 3));
        entity.setMediaType(cursor.getInt(offset + 4));
        entity.setTargetUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCtime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setStime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setEtime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setReasonCode(cursor.getInt(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CallLog entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CallLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CallLog entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
