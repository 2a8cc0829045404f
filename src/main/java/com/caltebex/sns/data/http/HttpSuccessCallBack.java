package com.caltebex.sns.data.http;

/**
 * A callback that only handles success (usable as a lambda); errors take HttpCallBack's default.
 */
public interface HttpSuccessCallBack<T> extends HttpCallBack<T> {
}
