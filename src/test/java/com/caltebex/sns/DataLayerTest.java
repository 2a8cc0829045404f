package com.caltebex.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.db.CallLog;
import com.caltebex.sns.data.db.CallLogService;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.caltebex.sns.data.http.model.LoginToken;
import com.caltebex.sns.data.http.model.SysOption;
import com.caltebex.sns.data.http.model.MyUserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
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
        assertEquals(Integer.valueOf(-1), down.code);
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

    @Test
    public void kodoUploadStoresTheFileAndFailsWhenTheServerRefusesTheToken() throws Exception {
        signIn(1001);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        KodoUploadToken token = run(SnsRepository.getInstance().getKodoService().getUploadToken("header", "jpg")).data;
        ResponseInfo[] info = new ResponseInfo[1];
        KodoUploadUtils.upload(token, file.getPath(), (key, i, res) -> info[0] = i, null);
        await("the upload", () -> info[0] != null);
        assertEquals(200, info[0].statusCode);
        synchronized (state()) {
            assertEquals(4, state().files.get(token.getKey()).length);
        }

        KodoUploadToken forged = new Gson().fromJson("{\"uploadToken\":\"forged\",\"key\":\"" + token.getKey() + "\"}",
                KodoUploadToken.class);
        info[0] = null;
        KodoUploadUtils.upload(forged, file.getPath(), (key, i, res) -> info[0] = i, null);
        await("the refusal", () -> info[0] != null);
        assertEquals(401, info[0].statusCode);
    }
}
