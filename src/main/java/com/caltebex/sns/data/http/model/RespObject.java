package com.caltebex.sns.data.http.model;

/**
 * The same envelope as ApiBean, under the name some screens declare.
 */
public class RespObject<T> extends ApiBean<T> {
}
