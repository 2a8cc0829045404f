package com.caltebex.sns.data;

public interface EnoughDiamondsCallBack {
    void onEnough(int diamonds);
    void onUnEnough(int diamonds);
}
