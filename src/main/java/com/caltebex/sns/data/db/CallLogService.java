package com.caltebex.sns.data.db;

import java.util.Date;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class CallLogService {
    //通话类型
    public static int CALL_TYPE_OUT=1;//呼出
    public static int CALL_TYPE_IN=2;//呼入

    //通话状态
    public static int STATUS_ANSWERED=1;//已接通
    public static int STATUS_UN_ANSWERED=0;//未接听

    CallLogDao callLogDao;

    public static String TAG="SNS---CallLogService";

    public CallLogService(CallLogDao callLogDao){
        this.callLogDao=callLogDao;
    }

    public void newCallIn(String roomId,String remoteUid,int mediaType){
        KLog.i(TAG,"newCallIn="+roomId+",mediaType="+mediaType);
        CallLog exist=callLogDao.queryBuilder().where(CallLogDao.Properties.RoomId.eq(roomId)).build().unique();
        if (exist==null){
            CallLog callLog=new CallLog();
            callLog.setRoomId(roomId);
            callLog.setCallType(CALL_TYPE_IN);
            callLog.setTargetUserId(remoteUid);
            callLog.setMediaType(mediaType);
            callLog.setCtime(new Date());
            callLog.setStatus(STATUS_UN_ANSWERED);
            callLogDao.save(callLog);
        }
    }

    public void newCallOut(String roomId,String remoteUid,int mediaType){
        KLog.i(TAG,"newCallOut="+roomId+",mediaType="+mediaType);
        CallLog exist=callLogDao.queryBuilder().where(CallLogDao.Properties.RoomId.eq(roomId)).build().unique();
        if (exist==null){
            CallLog callLog=new CallLog();
            callLog.setRoomId(roomId);
            callLog.setCallType(CALL_TYPE_OUT);
            callLog.setTargetUserId(remoteUid);
            callLog.setMediaType(mediaType);
            callLog.setCtime(new Date());
            callLog.setStatus(STATUS_UN_ANSWERED);

            callLogDao.save(callLog);
        }
    }

    public void callConnected(String roomId,String sessionId){
        KLog.i(TAG,"callConnected="+roomId);
        CallLog exist=callLogDao.queryBuilder().where(CallLogDao.Properties.RoomId.eq(roomId)).build().unique();
        KLog.i(TAG,"log="+exist);
        if (exist!=null){
            exist.setSessionId(sessionId);
            exist.setStime(new Date());
            exist.setStatus(STATUS_ANSWERED);
            KLog.i(TAG,"new Date()="+new Date());
            KLog.i(TAG,"STATUS_ANSWERED="+STATUS_ANSWERED);
            callLogDao.update(exist);
        }
    }

    public void callDisConnected(String roomId,int reasonCode){
        KLog.i(TAG,"callDisConnected="+roomId+","+reasonCode);
        CallLog exist=callLogDao.queryBuilder().where(CallLogDao.Properties.RoomId.eq(roomId)).build().unique();
        KLog.i(TAG,"log="+exist);
        if (exist!=null){
            exist.setEtime(new Date());
            exist.setReasonCode(reasonCode);
            callLogDao.update(exist);
        }
    }

    public List<CallLog> findAll(){
        List<CallLog> callLogs=callLogDao.loadAll();
        KLog.i(TAG,"callLogs="+callLogs.size());
        for (CallLog callLog:callLogs){
            KLog.i(TAG,"roomId="+callLog.getRoomId()+
                    "userId="+callLog.getTargetUserId()+
                    ",callType="+callLog.getCallType()+
                    ",mediaType="+callLog.getMediaType()+
                    ",reason="+callLog.getReasonCode());

        }
        return callLogs;
    }

    //分页
    public List<CallLog> findPageList(int page){
        List<CallLog> callLogs=callLogDao.queryBuilder().
                offset(page*20).orderDesc(CallLogDao.Properties.Id)
                .limit(20).list();
        KLog.i(TAG,"callLogs="+callLogs.size());
        return callLogs;
    }
}
