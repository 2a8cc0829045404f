package com.caltebex.sns.common;

public interface ResultCallback <Result> {

    void onSuccess(Result result);
    void onFail(int code);
}
