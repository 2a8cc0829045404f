package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.db.CallLog;
import com.caltebex.sns.data.db.CallLogService;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.LoginToken;
import com.caltebex.sns.data.http.model.SysOption;
import com.caltebex.sns.data.http.model.MyUserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import retrofit2.Call;

/** SnsRepository.execute against the backend stand-in, the session token, and the greenDAO call log. */
public class DataLayerTest extends AppTestBase {

    /** What an HttpCallBack was handed: data, or an error code and message. */
    static class Result<T> implements HttpCallBack<T> {
        T data;
        Integer code;
        String message;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(int errCode, String message) {
            this.code = errCode;
            this.message = message;
            done = true;
        }
    }

    private <T> Result<T> run(Call<? extends ApiBean<T>> call) {
        Result<T> result = new Result<>();
        SnsRepository.getInstance().execute(call, result);
        await("an answer", () -> result.done);
        return result;
    }

    private Call<ApiBean<LoginToken>> verifySms(String mobile, String code) {
        return SnsRepository.getInstance().getLoginService().verifySms(mobile, code, "official", "", "", "", "", "",
                "", "", "", "");
    }

    @Test
    public void executeUnwrapsSuccessServerErrorAndNetworkFailure() {
        Result<SysOption> option = run(SnsRepository.getInstance().getSystemService().option(1L));
        assertNotNull(option.data);

        Result<LoginToken> wrongCode = run(verifySms("13700000009", "000000"));
        assertEquals(Integer.valueOf(400), wrongCode.code);
        assertTrue(wrongCode.message.length() > 0);

        server.stop();
        Result<SysOption> down = run(SnsRepository.getInstance().getSystemService().option(2L));
        assertEquals(Integer.valueOf(SnsRepository.CODE_NETWORK_ERROR), down.code);
        server = new com.caltebex.sns.server.SnsServer();
    }

    @Test
    public void smsLoginIssuesATokenThatLaterCallsCarry() throws Exception {
        SnsRepository repository = SnsRepository.getInstance();
        assertTrue(run(repository.getUserService().LoginSendSms("13700000008")).data);
        String code;
        synchronized (state()) {
            code = state().smsCodes.get("13700000008");
        }
        Result<LoginToken> login = run(verifySms("13700000008", code));
        repository.loginSuccess(login.data, RuntimeEnvironment.getApplication());

        Result<MyUserInfo> me = run(repository.getUserService().myUserInfo(3L));
        assertEquals("13700000008", me.data.getMobile());
        assertEquals(login.data.getToken(), repository.getUserToken());
    }

    @Test
    public void callLogIsWrittenAndPagedThroughGreenDao() {
        signIn(1001);
        CallLogService calls = SnsRepository.getInstance().getDbCallLogService();
        for (int i = 0; i < 25; i++) {
            calls.newCallOut("room" + i, "u" + i, 1);
        }
        calls.callConnected("room24", "session24");
        List<CallLog> first = calls.findPageList(0);
        assertEquals(20, first.size());
        assertEquals("room24", first.get(0).getRoomId());
        assertEquals(CallLogService.STATUS_ANSWERED, first.get(0).getStatus());
        assertEquals(5, calls.findPageList(1).size());
    }
}
